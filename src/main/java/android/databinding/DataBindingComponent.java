package android.databinding;

/**
 * The component the binding classes are handed. Every binding adapter of this app is static
 * (app.BindingAdapters), so it offers no instance adapters.
 */
public interface DataBindingComponent {
}
