/*
 * Backs a post-editing screen that adds an optional user-agreement deadline on top of the media
 * form handled by MediaInputBase. Starting data comes either from a saved draft or from a Realm
 * announcement looked up by id, and setAgreementData records it as the baseline. User actions flow
 * through the two click listeners, the navigator's date picker and the DateSelectionListener
 * callbacks. Each of these ends in applyDeadline or in the reset branch, followed by
 * updateSaveState. Bound fields change through setters that call notifyPropertyChanged so the
 * layout refreshes, and hasChanges compares the current deadline state against the loaded
 * baseline.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.content.Context;
import android.databinding.Bindable;
import android.view.View;
import android.widget.CompoundButton;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.content.EventDraft;
import com.galmedor.squares.android.squaresmvp.content.Media;
import com.galmedor.squares.android.squaresmvp.ui.fragment.DatePickerFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmQuery;
import kotlin.jvm.internal.Intrinsics;
import tech.storm.squares.R;

public final class AgreementDeadlineViewModel extends MediaInputBase implements DatePickerFragment.DateSelectionListener {
    
    /**
     * Receives picker and data requests; it may be null, in which case the clicks that need it do
     * nothing.
     */
    public AgreementDeadlineNavigator navigator;
    public Context context;
    
    /**
     * The chosen deadline, or null when no agreement is set; savedDeadline holds the loaded value
     * it is compared against.
     */
    public Date deadline;

    @Bindable
    public boolean agreementRequired;
    @Bindable
    public String deadlineText = "";
    @Bindable
    public int deadlineVisibility = View.GONE;
    @Bindable
    public View.OnClickListener onDeadlineClick = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            AgreementDeadlineViewModel.AgreementDeadlineNavigator navigator = AgreementDeadlineViewModel.this.navigator;
            if (navigator != null) {
                navigator.showDeadlinePicker();
            }
        }
    };
    @Bindable
    public String message = "";
    @Bindable
    public View.OnClickListener onAgreementChecked = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // Only checkable views are handled. Checking does not turn the agreement on by itself;
            // that waits until a date is picked and applyDeadline runs.
            if (view instanceof CompoundButton) {
                if (((CompoundButton) view).isChecked()) {
                    AgreementDeadlineViewModel.AgreementDeadlineNavigator navigator = AgreementDeadlineViewModel.this.navigator;
                    if (navigator != null) {
                        navigator.showDeadlinePicker();
                    }
                } else {
                    // Unchecking undoes everything applyDeadline set: it hides the deadline row,
                    // restores the prompt message, drops the date and clears both flags, then
                    // refreshes the save state.
                    AgreementDeadlineViewModel.this.updateMediaCount(View.GONE);
                    AgreementDeadlineViewModel.this.setMessage(context != null ? context.getString(R.string.set_user_agreement_deadline) : null);
                    AgreementDeadlineViewModel.this.deadline = null;
                    AgreementDeadlineViewModel.this.setAgreementRequired(false);
                    AgreementDeadlineViewModel.this.deadlineChanged = false;
                    AgreementDeadlineViewModel.this.updateSaveState();
                }
            }
        }
    };
    /**
     * Agreement state at load time; hasChanges compares deadlineChanged against it.
     */
    private Boolean initialAgreement = false;
    /**
     * Set true by applyDeadline, set to hasAgreement by setAgreementData and cleared when the box
     * is unchecked.
     */
    public boolean deadlineChanged;
    private Date savedDeadline;

    @Override
    public void onDetach() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Only restores the prompt message; the deadline and both flags are left as they are.
     */
    public void resetDeadline() {
        setMessage(context != null ? context.getString(R.string.set_user_agreement_deadline) : null);
    }

    public void onDismiss() {

    }

    /**
     * Shared by loading and by date picking. It stores the date, marks the agreement as on, shows
     * the formatted text and the deadline row, and switches the message to the deadline-set text.
     */
    private final void applyDeadline(Date deadline) {
        this.deadline = deadline;
        deadlineChanged = true;
        setAgreementRequired(true);

        deadlineText = String.valueOf(SquaresUtils.formatDate(this.deadline));

        notifyPropertyChanged(25);

        updateMediaCount(View.VISIBLE);
        setMessage(context != null ? context.getString(R.string.user_agreement_deadline_on) : null);
    }

    private void setAgreementRequired(boolean agreementRequired) {
        this.agreementRequired = agreementRequired;
        notifyPropertyChanged(23);
    }

    public final void setMessage(String message) {
        this.message = message;
        notifyPropertyChanged(24);
    }

    /**
     * Sets the baseline. initialAgreement and deadlineChanged both take hasAgreement, so the
     * agreement part of hasChanges starts out false. A date is applied only when an agreement
     * exists; otherwise deadline and savedDeadline are left untouched.
     */
    public final void setAgreementData(@NotNull String title, @NotNull String content, @Nullable List<? extends Media> shareable_media, boolean hasAgreement, Date date) {
        super.setFormData(title, content, shareable_media);

        this.deadlineChanged = hasAgreement;

        this.initialAgreement = hasAgreement;

        setAgreementRequired(hasAgreement);

        if(date != null && hasAgreement) {
            applyDeadline(date);

            this.deadline = date;

            this.savedDeadline = date;
        }

    }

    /**
     * Loads starting data in priority order: a new-post draft, then an edited-post draft, then the
     * announcement whose id equals index. With no drafts and a null index, nothing is loaded.
     */
    @Override
    public void setSelectedIndex(@Nullable Integer index) {
        if(SquaresPreferences.getSquarePostDraft() != null) {
            EventDraft draft = SquaresPreferences.getSquarePostDraft();

            if(draft != null) {
                setAgreementData(draft.title, draft.content, draft.items, draft.published , draft.publishedAt);
            }

        } else {
            if(SquaresPreferences.getEditedSquarePostDraft() != null) {
                EventDraft draft = SquaresPreferences.getEditedSquarePostDraft();

                if(draft != null) {
                    setAgreementData(draft.title, draft.content, draft.items, draft.published, draft.publishedAt);
                }

            } else if (index != null) {

                // Each step of the Realm query is null-checked, so an unavailable Realm yields no
                // announcement instead of an exception.
                Realm realm = RealmManager.getRealm();
                RealmQuery<AnnouncementRealm> query;
                RealmQuery<AnnouncementRealm> filtered;
                AnnouncementRealm announcement;

                if(realm != null && (query = realm.where(AnnouncementRealm.class)) != null
                        && (filtered = query.equalTo("id", index)) != null) {
                    announcement = filtered.findFirst();
                } else {
                    announcement = null;
                }

                // Deleted or missing announcements load nothing. Data goes to the navigator
                // instead of being applied here directly.
                if(announcement != null && announcement.isValid()) {
                    AgreementDeadlineNavigator currentNavigator = navigator;
                    if(currentNavigator != null) {
                        String title = announcement.getTitle();
                        String content = announcement.getContent();
                        Realm attachmentRealm = RealmManager.getRealm();
                        // copyFromRealm gives unmanaged copies of the attachments, so the list the
                        // navigator receives is detached from the Realm instance.
                        currentNavigator.setAgreementData(
                                title,
                                content,
                                attachmentRealm != null ? attachmentRealm.copyFromRealm((Iterable) announcement.getAttachments()) : null,
                                announcement.hasAgreement(),
                                announcement.getCreatedAt()
                        );
                    }
                }

            }

        }

    }

    public final void updateMediaCount(int visibility) {
        this.deadlineVisibility = visibility;
        notifyPropertyChanged(26);
    }

    @Override
    public final boolean hasChanges() {
        // True if the base form changed, if the agreement was switched on or off, or if it is
        // still on with a different date. Example: loaded with an agreement and date D, the user
        // picks D2, so the second test is false (true vs true) but the third is true (D vs D2).
        // Loaded without an agreement, checking, picking and then unchecking returns to false.
        return super.hasChanges() || !Intrinsics.areEqual(initialAgreement, Boolean.valueOf(deadlineChanged)) || deadlineChanged && !Intrinsics.areEqual(this.savedDeadline, this.deadline);
    }

    /**
     * Only tag 101 sets a deadline; any other tag is ignored, but updateSaveState still runs.
     */
    @Override
    public void onDateSelected(int tag, int year, int month, int day) {


        switch (tag) {
            case 101:

                // The picked day is pushed to 23:59:59.999 local time so the deadline covers that
                // whole day; month is zero-based, as Calendar.MONTH expects.
                Calendar calendar = Calendar.getInstance();

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);

                Date date = calendar.getTime();
                Intrinsics.checkExpressionValueIsNotNull(date, "date");
                applyDeadline(date);

                break;
            default:
                break;
        }
        updateSaveState();
    }

    @Override
    public void onDateSelectionCancelled(int tag) {
        switch (tag) {
            case 101:

                // Cancelling the first pick leaves no agreement. When a deadline already exists,
                // cancelling a later pick keeps it.
                if(deadline == null)  {
                    setAgreementRequired(false);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onPhotoClicked(Media shareableMedia, @NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    /**
     * Implemented by the hosting view. showDeadlinePicker is called from both click listeners, and
     * setAgreementData receives announcement data loaded from Realm.
     */
    public interface AgreementDeadlineNavigator {
        void showDeadlinePicker();
        void setAgreementData(@NotNull String title, @NotNull String content, @Nullable List<? extends Media> attachments, boolean hasAgreementValue, Date createdAtValue);

    }
}
