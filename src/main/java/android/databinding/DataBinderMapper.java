/*
 * Resolves data binding for this module's layouts through three lookups. getLayoutId turns a tag
 * string of the form "layout/<name>_0" into an R.layout id, returning 0 for a null or unknown tag.
 * getDataBinder turns that id and a root view into a binding by calling the static bind of the
 * matching binding class, returning null for ids it does not list. Both switches cover the same 51
 * layouts, so every id getLayoutId returns is handled by getDataBinder. convertBrIdToString turns
 * an integer binding property id into its name by indexing the InnerBrLookup table. There are no
 * instance fields; the only shared data is that static name table.
 */
package android.databinding;

import android.view.View;

import tech.storm.squares.R;

/**
 * DataBinderMapper for the current module.
 */
  class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;
  public DataBinderMapper() {
  }
  /**
   * Given the layout id the view belongs to, returns whatever the chosen binding class's static
   * bind returns, typed as ViewDataBinding. The bindingComponent is handed through unchanged to
   * that bind call. The id must be one of the R.layout values listed below. Any other id,
   * including the 0 that getLayoutId returns for a failed lookup, falls through the switch and
   * yields null, so callers must handle a null result.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Java allows int case labels only for compile-time constants, so this switch depends on the
    // R.layout fields being constant. The cases run alphabetically by layout name, but order has
    // no effect on matching. What matters is that each layout here also has a tag case in
    // getLayoutId, so both lists must be kept in step when a layout is added or removed.
    switch(layoutId) {
                // Example: a tag that getLayoutId resolved to R.layout.activity_change_password
                // lands here and is bound with ActivityChangePasswordBinding. Each case returns
                // directly, so no case falls through to the next.
                case R.layout.activity_change_password:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityChangePasswordBinding.bind(view, bindingComponent);
                case R.layout.activity_country_picker:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityCountryPickerBinding.bind(view, bindingComponent);
                case R.layout.activity_dialog_animation:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityDialogAnimationBinding.bind(view, bindingComponent);
                case R.layout.activity_edit_mobile_number:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityEditMobileNumberBinding.bind(view, bindingComponent);
                case R.layout.activity_feed_recipient:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityFeedRecipientBinding.bind(view, bindingComponent);
                case R.layout.activity_feed_recipients_list:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityFeedRecipientsListBinding.bind(view, bindingComponent);
                case R.layout.activity_file_picker:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityFilePickerBinding.bind(view, bindingComponent);
                case R.layout.activity_forgot_password:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityForgotPasswordBinding.bind(view, bindingComponent);
                case R.layout.activity_fullscreen_image:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityFullscreenImageBinding.bind(view, bindingComponent);
                case R.layout.activity_fullscreen_video:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityFullscreenVideoBinding.bind(view, bindingComponent);
                case R.layout.activity_help:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityHelpBinding.bind(view, bindingComponent);
                case R.layout.activity_login:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityLoginBinding.bind(view, bindingComponent);
                case R.layout.activity_privacy_policy:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityPrivacyPolicyBinding.bind(view, bindingComponent);
                case R.layout.activity_profile:
          return com.galmedor.squares.android.squaresmvp.binding.ActivityProfileBinding.bind(view, bindingComponent);
                case R.layout.activity_search:
          return com.galmedor.squares.android.squaresmvp.binding.ActivitySearchBinding.bind(view, bindingComponent);
                case R.layout.activity_squares_post:
          return com.galmedor.squares.android.squaresmvp.binding.ActivitySquaresPostBinding.bind(view, bindingComponent);
                case R.layout.activity_squares_post_detail:
          return com.galmedor.squares.android.squaresmvp.binding.ActivitySquaresPostDetailBinding.bind(view, bindingComponent);
                // Up to list_item_country every binding name is the layout name in upper camel
                // case plus Binding. This holds for the activity_ and fragment_ layouts and also
                // for other prefixes, as with ContentPrivacyPolicyBinding here and
                // GridItemHomeSquareBinding or LayoutMediaDocumentBinding below.
                case R.layout.content_privacy_policy:
          return com.galmedor.squares.android.squaresmvp.binding.ContentPrivacyPolicyBinding.bind(view, bindingComponent);
                case R.layout.fragment_create_feed_entry:
          return com.galmedor.squares.android.squaresmvp.binding.FragmentCreateFeedEntryBinding.bind(view, bindingComponent);
                case R.layout.fragment_create_square_post:
          return com.galmedor.squares.android.squaresmvp.binding.FragmentCreateSquarePostBinding.bind(view, bindingComponent);
                case R.layout.fragment_feed:
          return com.galmedor.squares.android.squaresmvp.binding.FragmentFeedBinding.bind(view, bindingComponent);
                case R.layout.fragment_feed_detail:
          return com.galmedor.squares.android.squaresmvp.binding.FragmentFeedDetailBinding.bind(view, bindingComponent);
                case R.layout.fragment_fullscreen_image:
          return com.galmedor.squares.android.squaresmvp.binding.FragmentFullscreenImageBinding.bind(view, bindingComponent);
                case R.layout.fragment_home:
          return com.galmedor.squares.android.squaresmvp.binding.FragmentHomeBinding.bind(view, bindingComponent);
                case R.layout.fragment_squares_post_list:
          return com.galmedor.squares.android.squaresmvp.binding.FragmentSquaresPostListBinding.bind(view, bindingComponent);
                case R.layout.grid_item_home_square:
          return com.galmedor.squares.android.squaresmvp.binding.GridItemHomeSquareBinding.bind(view, bindingComponent);
                case R.layout.header_drawer:
          return com.galmedor.squares.android.squaresmvp.binding.HeaderDrawerBinding.bind(view, bindingComponent);
                case R.layout.header_feed_loading:
          return com.galmedor.squares.android.squaresmvp.binding.HeaderFeedLoadingBinding.bind(view, bindingComponent);
                case R.layout.header_profile:
          return com.galmedor.squares.android.squaresmvp.binding.HeaderProfileBinding.bind(view, bindingComponent);
                case R.layout.header_profile_field:
          return com.galmedor.squares.android.squaresmvp.binding.HeaderProfileFieldBinding.bind(view, bindingComponent);
                case R.layout.layout_media_document:
          return com.galmedor.squares.android.squaresmvp.binding.LayoutMediaDocumentBinding.bind(view, bindingComponent);
                // From here the list_item_ layouts mostly break that naming rule:
                // list_item_country binds through CountryItemBinding, with the prefix dropped and
                // Item moved to the end. To find the binding class of a list item, read it from
                // this switch rather than derive it from the layout file name.
                case R.layout.list_item_country:
          return com.galmedor.squares.android.squaresmvp.binding.CountryItemBinding.bind(view, bindingComponent);
                case R.layout.list_item_document:
          return com.galmedor.squares.android.squaresmvp.binding.DocumentItemBinding.bind(view, bindingComponent);
                case R.layout.list_item_empty_loading:
          return com.galmedor.squares.android.squaresmvp.binding.EmptyLoadingItemBinding.bind(view, bindingComponent);
                case R.layout.list_item_end_marker:
          return com.galmedor.squares.android.squaresmvp.binding.EndMarkerItemBinding.bind(view, bindingComponent);
                case R.layout.list_item_endless_scroll:
          return com.galmedor.squares.android.squaresmvp.binding.EndlessScrollItemBinding.bind(view, bindingComponent);
                case R.layout.list_item_feed:
          return com.galmedor.squares.android.squaresmvp.binding.FeedItemBinding.bind(view, bindingComponent);
                // These two drop only the list_item_ prefix and take no Item suffix, giving
                // FeedPostEmptyViewBinding here and FeedPostFailedViewBinding next.
                case R.layout.list_item_feed_post_empty_view:
          return com.galmedor.squares.android.squaresmvp.binding.FeedPostEmptyViewBinding.bind(view, bindingComponent);
                case R.layout.list_item_feed_post_failed_view:
          return com.galmedor.squares.android.squaresmvp.binding.FeedPostFailedViewBinding.bind(view, bindingComponent);
                // list_item_feed_recipient maps to RecipientItemBinding, which also drops the feed
                // part of the layout name, so the two names share only the recipient part.
                case R.layout.list_item_feed_recipient:
          return com.galmedor.squares.android.squaresmvp.binding.RecipientItemBinding.bind(view, bindingComponent);
                case R.layout.list_item_filter:
          return com.galmedor.squares.android.squaresmvp.binding.FilterItemBinding.bind(view, bindingComponent);
                case R.layout.list_item_filter_feed:
          return com.galmedor.squares.android.squaresmvp.binding.FilterFeedItemBinding.bind(view, bindingComponent);
                case R.layout.list_item_profile:
          return com.galmedor.squares.android.squaresmvp.binding.ProfileItemBinding.bind(view, bindingComponent);
                case R.layout.list_item_squares_post:
          return com.galmedor.squares.android.squaresmvp.binding.SquaresPostItemBinding.bind(view, bindingComponent);
                case R.layout.list_item_state_empty:
          return com.galmedor.squares.android.squaresmvp.binding.StateEmptyItemBinding.bind(view, bindingComponent);
                // Unlike its neighbours, list_item_state_error keeps the full layout name in
                // ListItemStateErrorBinding. By contrast, list_item_state_empty just above uses
                // StateEmptyItemBinding, so these two similar layouts have differently shaped
                // binding names.
                case R.layout.list_item_state_error:
          return com.galmedor.squares.android.squaresmvp.binding.ListItemStateErrorBinding.bind(view, bindingComponent);
                // After the list items the regular naming rule applies again, as in
                // PostCancelUploadBinding, PostProgressBinding, ToolbarSearchBinding and the two
                // viewpager_ bindings.
                case R.layout.post_cancel_upload:
          return com.galmedor.squares.android.squaresmvp.binding.PostCancelUploadBinding.bind(view, bindingComponent);
                case R.layout.post_progress:
          return com.galmedor.squares.android.squaresmvp.binding.PostProgressBinding.bind(view, bindingComponent);
                case R.layout.toolbar_search:
          return com.galmedor.squares.android.squaresmvp.binding.ToolbarSearchBinding.bind(view, bindingComponent);
                case R.layout.viewpager_item_media:
          return com.galmedor.squares.android.squaresmvp.binding.ViewpagerItemMediaBinding.bind(view, bindingComponent);
                case R.layout.viewpager_media_slider:
          return com.galmedor.squares.android.squaresmvp.binding.ViewpagerMediaSliderBinding.bind(view, bindingComponent);
            }
    // Reached for any id with no case, such as 0 or any layout not listed above. A null here means
    // the mapper has no binding for that layout; no exception is thrown.
    return null;
  }
  /**
   * Overload taking an array of root views. It has no switch, so every call returns null whatever
   * the layout id and views are.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }
  /**
   * Maps a tag string to the R.layout id that getDataBinder switches on. A String switch matches
   * by equality, so it is exact and case-sensitive: "layout/fragment_home_0" returns
   * R.layout.fragment_home, while "layout/fragment_home", "layout/fragment_home_1" and
   * "Layout/fragment_home_0" all return 0. Every listed tag wraps the layout name in the "layout/"
   * prefix and the "_0" suffix.
   */
  int getLayoutId(String tag) {
    // In Java a switch on a null String throws NullPointerException, so null is turned into 0
    // before the switch. This gives the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Cases are in no particular order, unlike getDataBinder, but order does not change which case
    // matches. Duplicate labels would not compile, so each tag maps to exactly one layout.
    switch(tag) {
                case "layout/list_item_feed_post_empty_view_0":
                    return R.layout.list_item_feed_post_empty_view;
                case "layout/activity_privacy_policy_0":
                    return R.layout.activity_privacy_policy;
                case "layout/activity_fullscreen_video_0":
                    return R.layout.activity_fullscreen_video;
                case "layout/activity_change_password_0":
                    return R.layout.activity_change_password;
                case "layout/content_privacy_policy_0":
                    return R.layout.content_privacy_policy;
                case "layout/list_item_profile_0":
                    return R.layout.list_item_profile;
                case "layout/activity_squares_post_detail_0":
                    return R.layout.activity_squares_post_detail;
                case "layout/toolbar_search_0":
                    return R.layout.toolbar_search;
                case "layout/fragment_squares_post_list_0":
                    return R.layout.fragment_squares_post_list;
                case "layout/list_item_empty_loading_0":
                    return R.layout.list_item_empty_loading;
                case "layout/list_item_state_empty_0":
                    return R.layout.list_item_state_empty;
                case "layout/viewpager_item_media_0":
                    return R.layout.viewpager_item_media;
                case "layout/list_item_state_error_0":
                    return R.layout.list_item_state_error;
                case "layout/fragment_feed_0":
                    return R.layout.fragment_feed;
                case "layout/fragment_home_0":
                    return R.layout.fragment_home;
                case "layout/list_item_feed_0":
                    return R.layout.list_item_feed;
                case "layout/layout_media_document_0":
                    return R.layout.layout_media_document;
                case "layout/list_item_squares_post_0":
                    return R.layout.list_item_squares_post;
                case "layout/list_item_end_marker_0":
                    return R.layout.list_item_end_marker;
                case "layout/fragment_fullscreen_image_0":
                    return R.layout.fragment_fullscreen_image;
                case "layout/post_cancel_upload_0":
                    return R.layout.post_cancel_upload;
                case "layout/fragment_create_feed_entry_0":
                    return R.layout.fragment_create_feed_entry;
                case "layout/list_item_filter_0":
                    return R.layout.list_item_filter;
                case "layout/activity_fullscreen_image_0":
                    return R.layout.activity_fullscreen_image;
                case "layout/activity_login_0":
                    return R.layout.activity_login;
                case "layout/list_item_feed_recipient_0":
                    return R.layout.list_item_feed_recipient;
                case "layout/activity_dialog_animation_0":
                    return R.layout.activity_dialog_animation;
                case "layout/fragment_feed_detail_0":
                    return R.layout.fragment_feed_detail;
                case "layout/fragment_create_square_post_0":
                    return R.layout.fragment_create_square_post;
                case "layout/activity_search_0":
                    return R.layout.activity_search;
                case "layout/activity_edit_mobile_number_0":
                    return R.layout.activity_edit_mobile_number;
                case "layout/header_profile_field_0":
                    return R.layout.header_profile_field;
                case "layout/activity_help_0":
                    return R.layout.activity_help;
                case "layout/list_item_filter_feed_0":
                    return R.layout.list_item_filter_feed;
                case "layout/list_item_endless_scroll_0":
                    return R.layout.list_item_endless_scroll;
                case "layout/list_item_document_0":
                    return R.layout.list_item_document;
                case "layout/activity_profile_0":
                    return R.layout.activity_profile;
                case "layout/header_feed_loading_0":
                    return R.layout.header_feed_loading;
                case "layout/activity_feed_recipient_0":
                    return R.layout.activity_feed_recipient;
                case "layout/post_progress_0":
                    return R.layout.post_progress;
                case "layout/header_profile_0":
                    return R.layout.header_profile;
                case "layout/list_item_country_0":
                    return R.layout.list_item_country;
                case "layout/activity_country_picker_0":
                    return R.layout.activity_country_picker;
                case "layout/header_drawer_0":
                    return R.layout.header_drawer;
                case "layout/activity_file_picker_0":
                    return R.layout.activity_file_picker;
                case "layout/activity_feed_recipients_list_0":
                    return R.layout.activity_feed_recipients_list;
                case "layout/activity_forgot_password_0":
                    return R.layout.activity_forgot_password;
                case "layout/activity_squares_post_0":
                    return R.layout.activity_squares_post;
                case "layout/grid_item_home_square_0":
                    return R.layout.grid_item_home_square;
                case "layout/viewpager_media_slider_0":
                    return R.layout.viewpager_media_slider;
                case "layout/list_item_feed_post_failed_view_0":
                    return R.layout.list_item_feed_post_failed_view;
        }
    // Reached for any tag not listed, giving the same 0 as a null tag. Android never assigns 0 as
    // a resource id, so passing this result to getDataBinder matches no case and yields null.
    return 0;
  }
  /**
   * The property name is simply the entry at index id in InnerBrLookup.sKeys. For example, id 0
   * gives "_all", id 1 gives "acceptButtonEnabled", and id 120, the last of the 121 entries, gives
   * "webViewClient".
   */
  String convertBrIdToString(int id) {
  // The bounds check keeps the array access from throwing ArrayIndexOutOfBoundsException. Ids such
  // as -1 or 121 return null instead, so callers must expect null for any id outside 0 to 120.
  if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
    /**
     * The name table lives in a nested class so that, under Java class initialization rules, the
     * array is built on the first call to convertBrIdToString rather than when DataBinderMapper
     * itself is loaded.
     */
    private static class InnerBrLookup {
    /**
     * Position equals binding id, so order is part of the contract. The entries are sorted
     * alphabetically after "_all" at index 0. Inserting, removing or reordering a name changes the
     * name returned for every later id.
     */
    static String[] sKeys = new String[]{
            "_all"
            ,"acceptButtonEnabled"
            ,"adapter"
            ,"agreementDeadlineVisiblity"
            ,"agreementDividerVisibility"
            ,"agreementStatus"
            ,"allClickable"
            ,"backGroundColor"
            ,"branchText"
            ,"btnCancelUploadVisibility"
            ,"btnChangePasswordEnabled"
            ,"btnSaveEnabled"
            ,"btnVisibility"
            ,"cancelPostClickListener"
            ,"confirmNewPassword"
            ,"confirmNewPasswordColor"
            ,"containerBackgroundColor"
            ,"countryCode"
            ,"currentContent"
            ,"currentTitle"
            ,"customText"
            ,"deadlineClickListener"
            ,"deadlineDate"
            ,"deadlineEnabled"
            ,"deadlineLabel"
            ,"deadlineText"
            ,"deadlineVisibility"
            ,"description"
            ,"displayTitle"
            ,"drawerHeaderDisplayName"
            ,"drawerHeaderDisplayPosition"
            ,"drawerHeaderPhoto"
            ,"emptyDetailVisibility"
            ,"emptyState"
            ,"enableDeadline"
            ,"error"
            ,"fabClickListener"
            ,"fabVisibility"
            ,"feedAdapter"
            ,"feedCancelClickListener"
            ,"feedCategorySelector"
            ,"feedCategorySelectorClickListener"
            ,"feedDetailPublishedTimeStamp"
            ,"feedVisibleContainerClickListener"
            ,"feedVisibleContainerVisibility"
            ,"filterAdapter"
            ,"filterDescription"
            ,"fullName"
            ,"generalViewModel"
            ,"hasSquaresEntryDraft"
            ,"homeAdapter"
            ,"imageId"
            ,"imageUrl"
            ,"layoutPadding"
            ,"layoutVisibility"
            ,"linearSelectedClickable"
            ,"linearSelectedVisiblity"
            ,"listAlpha"
            ,"listItemEmptyLoading"
            ,"listItemStateErrorVisiblity"
            ,"mainFilterListView"
            ,"mainLayoutVisibility"
            ,"mainPolicyAgreementVisiblity"
            ,"mediaDocumentVisibility"
            ,"mediaItemsCount"
            ,"mediaLayoutVisibility"
            ,"mediaPagerVisibility"
            ,"mediaViewModel"
            ,"mobileNumber"
            ,"name"
            ,"newPassword"
            ,"newPasswordColor"
            ,"newsFeedIndicatorClickListener"
            ,"newsFeedIndicatorVisibility"
            ,"oldPassword"
            ,"oldPasswordColor"
            ,"onBottomReachedListener"
            ,"onCancelUploadClicked"
            ,"pagerAdapter"
            ,"player"
            ,"policyAgreeClickListener"
            ,"positionName"
            ,"postCancelUploadClickListener"
            ,"postFeedProgress"
            ,"postProgress"
            ,"profilePhoto"
            ,"profilePhotoProgress"
            ,"profilePhotoProgressVisibility"
            ,"progressVisibility"
            ,"pullbackCallback"
            ,"recipientName"
            ,"recyclerViewAdapter"
            ,"retryPostClickListener"
            ,"scrollViewVisibility"
            ,"searchQueryTextListener"
            ,"searchWord"
            ,"sectionName"
            ,"selected"
            ,"selectedClickable"
            ,"selectedIndex"
            ,"size"
            ,"sliderTabVisibility"
            ,"sliderVisibility"
            ,"squareImageUrl"
            ,"squareName"
            ,"squaresPostProgress"
            ,"successLayoutVisibility"
            ,"swipeRefreshIsEnabled"
            ,"swipeRefreshIsRefreshing"
            ,"swipeRefreshLayoutEnabled"
            ,"swipeRefreshLayoutRefreshing"
            ,"tickMarkVisibility"
            ,"title"
            ,"titlePaddingBottom"
            ,"titleTextStyle"
            ,"transitionName"
            ,"txtRecipient"
            ,"value"
            ,"viewModel"
            ,"visibility"
            ,"webViewClient"
    };
  }
}
