/*
 * Shows a profile as a sectioned RecyclerView list built on SectionAdapter. The list has one
 * header row with the profile's name, position name and remote id, then section title rows and one
 * row per Preference. Row views come from holderFactory, which picks AddFieldViewHolder or
 * ProfileFieldViewHolder, and each holder data-binds its view once when it is created. Data rows
 * show the preference value, reformatting the mobile number entry and showing its label. A long
 * press reports the row's Preference to the listener, and the edit and add buttons call the same
 * listener. setProfile replaces the header data and redraws the whole list.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.galmedor.android.utils.recycler.SectionAdapter;
import com.galmedor.android.utils.recycler.SectionIndexer;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.model.Preference;
import com.galmedor.squares.android.squaresmvp.model.Profile;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ProfilePhotoFragment;

import java.util.List;

import tech.storm.squares.R;

public final class ProfileAdapter extends SectionAdapter {

    public static final Companion companion = new Companion((byte) 0);
    private static final int TYPE_HEADER = 100;
    private static final int TYPE_ITEM = 101;
    /**
     * The long-press and button handlers use this without a null check, so it must be non-null by
     * the time they fire.
     */
    private final ProfilePhotoFragment.Listener listener;
    /**
     * The same list handed to SectionAdapter; its size is the data count, and bindDataItem indexes
     * it directly by the data position.
     */
    private final List<Preference> profiles;
    /**
     * May be null; each header field then falls back to null.
     */
    private Profile profile;

    public ProfileAdapter(List<Preference> mValues,
            ProfilePhotoFragment.Listener mListener,
            Profile profile,
            SectionIndexer<Preference> indexer) {
        super(mValues, indexer);
        this.profiles = mValues;
        this.listener = mListener;
        this.profile = profile;
        this.holderFactory = new ViewCreator() {
            @Override
            public final ProfileAdapter.ProfileFieldViewHolder createViewHolder(View view, int position) {
                // view types at or below -700 are the add-field rows
                return position <= -700 ? (ProfileAdapter.ProfileFieldViewHolder) (ProfileAdapter.this.new AddFieldViewHolder(view)) : ProfileAdapter.this.new ProfileFieldViewHolder(view);
            }
        };
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position) {
        ProfileAdapter.ProfileFieldViewHolder viewHolder = (ProfileAdapter.ProfileFieldViewHolder) holder;
        // Maps the adapter position to its section and uses that section's name as the row title.
        int section = getSectionIndexer().getSectionIndex(position);
        String title = getSectionIndexer().getSectionName(section);
        SquaresUtils utils = SquaresUtils.INSTANCE;
        // A null or empty title collapses the title view with GONE instead of leaving a blank
        // line.
        int titleVisibility = android.text.TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
        viewHolder.binding.setVariable(96, title);
        viewHolder.binding.setVariable(119, titleVisibility);
        viewHolder.binding.executePendingBindings();
    }

    @Override
    protected final int headerCount() {
        // Reserves one header row ahead of the data rows.
        return 1;
    }

    @Override
    public final void bindFooterItem(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected final int footerLayoutId() {
        return -1;
    }

    @Override
    public final void bindSectionHeader(RecyclerView.ViewHolder holder, int position) {
        ProfileAdapter.ProfileFieldViewHolder viewHolder = (ProfileAdapter.ProfileFieldViewHolder) holder;
        // Clears the Preference so a holder reused for this row keeps no field from a data row.
        viewHolder.profileField = null;
        StringBuilder builder = new StringBuilder();
        Profile current = this.profile;
        // Joins first and last name with one space, reading each from the current profile, which
        // may be null.
        builder.append(current != null ? current.firstName : null).append(' ');
        current = this.profile;
        String name = builder.append(current != null ? current.lastName : null).toString();
        current = this.profile;
        String positionName = current != null ? current.positionName : null;
        current = this.profile;
        String remoteId = current != null ? current.remoteId : null;
        viewHolder.binding.setVariable(47, name);
        viewHolder.binding.setVariable(81, positionName);
        viewHolder.binding.setVariable(85, remoteId);
        viewHolder.binding.executePendingBindings();
    }

    @Override
    protected final int sectionLayoutId(int position) {
        return R.layout.header_profile;
    }

    public final void setProfile(Profile profile) {
        this.profile = profile;
        this.notifyDataSetChanged();
    }

    @Override
    protected final int getDataCount() {
        return profiles.size();
    }

    @Override
    protected final int itemLayoutId() {
        return R.layout.list_item_profile;
    }

    @Override
    protected final int sectionHeaderLayoutId() {
        return R.layout.header_profile_field;
    }

    @Override
    public final void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        final ProfileFieldViewHolder viewHolder = (ProfileFieldViewHolder) holder;
        viewHolder.profileField = this.profiles.get(position);
        Preference preference = this.profiles.get(position);

        int order = preference.priority;
        // 8 is View.GONE and 0 is View.VISIBLE. The label stays hidden unless the key is
        // profile_mobile_number, whose value is also passed through
        // SquaresUtils.formatMobileNumber.
        int showLabel = 8;
        String displayValue = preference.value;
        if ("profile_mobile_number".equals(preference.prefKey)) {
            SquaresUtils utils = SquaresUtils.INSTANCE;
            displayValue = SquaresUtils.formatMobileNumber(preference.value);
            showLabel = 0;
        }

        viewHolder.binding.setVariable(112, order);
        viewHolder.binding.setVariable(117, displayValue);
        viewHolder.binding.setVariable(119, showLabel);
        viewHolder.binding.executePendingBindings();
        // Each bind installs a new long-click listener in place of the old one. The listener reads
        // profileField at press time, so it reports whichever preference the holder shows at that
        // moment.
        viewHolder.binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                Preference field = viewHolder.profileField;
                if (field == null) {
                    throw new NullPointerException();
                }
                ProfileAdapter.this.listener.onProfileSelected(field);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    @Override
    protected final int olderLoadingLayoutId() {
        return -1;
    }

    @Override
    public final void bindLoadingOlder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Static accessor for the private listener, used by the holders' button handlers.
     */
    public static final ProfilePhotoFragment.Listener access$getListener$p(ProfileAdapter $this) {
        return $this.listener;
    }

    /**
     * Binds its view once at construction and reuses that binding on every later bind.
     * profileField is the preference being shown, or null after a header bind.
     */
    public class ProfileFieldViewHolder extends RecyclerView.ViewHolder {
        Preference profileField;
        final ViewDataBinding binding;

        public ProfileFieldViewHolder(View mView) {
            super(mView);
            ViewDataBinding binding = DataBindingUtil.bind(mView);
            this.binding = binding;

            // Only layouts that contain the edit button get this listener; a click opens the
            // mobile number editor.
            View editButton = mView.findViewById(R.id.btn_edit_mobile_number);
            if (editButton != null) {
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ProfileAdapter.access$getListener$p(ProfileAdapter.this).openEditMobileNumber();
                    }
                });
            }
        }
    }

    /**
     * Holds no state; the byte constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * Holder for add-field rows. Its layout must contain iv_profile_add, because the button is
     * used without a null check. A click asks the listener to show photo options.
     */
    public final class AddFieldViewHolder extends ProfileFieldViewHolder {
        private ImageButton addButton;

        public AddFieldViewHolder(View view) {
            super(view);
            ImageButton button = (ImageButton) view.findViewById(R.id.iv_profile_add);
            this.addButton = button;
            this.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ProfileAdapter.access$getListener$p(ProfileAdapter.this).showPhotoOptions();
                }
            });
        }
    }

}
