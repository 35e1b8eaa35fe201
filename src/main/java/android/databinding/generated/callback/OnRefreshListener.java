package android.databinding.generated.callback;

/**
 * The data-binding compiler's callback wrapper for a SwipeRefreshLayout refresh listener bound to a
 * lambda (FragmentFeedBinding's mCallback7): it forwards each refresh to the binding with its
 * source id.
 */
public final class OnRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final Listener mListener;
    final int mSourceId;

    public OnRefreshListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        mListener._internalCallbackOnRefresh(mSourceId);
    }

    public interface Listener {
        void _internalCallbackOnRefresh(int sourceId);
    }
}
