/*
 * Drives a media entry form whose fields, category filter and header visibility are bound to a
 * view. setSelectedIndex fills the form from one source, in this priority order: the new-entry
 * draft, the edited-entry draft, or a stored Post queried asynchronously from Realm by id. The
 * chosen category is kept as filterId, which decides both form validity and whether there are
 * unsaved changes. Close clicks, filter clicks and the loaded post are all passed to listener2. A
 * post that arrives while listener2 is null is dropped.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel

import android.databinding.Bindable
import android.view.View
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.app.RealmManager
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences
import com.galmedor.squares.android.squaresmvp.model.Filter
import com.galmedor.squares.android.squaresmvp.content.Media
import com.galmedor.squares.android.squaresmvp.content.Post
import com.galmedor.squares.android.squaresmvp.recipient.NamedItem
import io.realm.RealmChangeListener

class MediaListViewModel : MediaInputBase() {

    var listener2: MediaListListener? = null
    private var mediaId: Int? = null
    var filterId: Int = 0

    @get:Bindable
    var onCloseClick: View.OnClickListener? = null

    @get:Bindable
    var onFilterClick: View.OnClickListener? = null

    @get:Bindable
    var filterLabel: String? = null
        private set

    @get:Bindable
    var allLabel: String = "All"

    @get:Bindable
    var visibility: Int = 0
        private set

    private var filter: Filter = Filter.getUncategorizedFilter()
    var categories: ArrayList<NamedItem>? = arrayListOf()

    interface MediaListListener {
        fun onMediaLoaded(title: String, content: String, media: ArrayList<Media>, id: Int)
        fun onFilterSelected(view: View, filter: Filter)
        fun onClose()
    }

    /**
     * Detaches itself on the first change, so each query delivers at most once. Results whose
     * isValid is false are discarded.
     */
    inner class MediaItemLoadListener(private val post: Post) : RealmChangeListener<Post> {
        override fun onChange(item: Post) {
            post.removeChangeListener(this)
            if (!item.isValid) return
            // Nothing is delivered unless both title and content (url) are non-null.
            JsonHelpers.ifBothNotNullElse(
            item.title, item.url,
            { title, content ->
                listener2?.let { l ->
                    l.onMediaLoaded(title, content, RealmManager.realm?.copyFromRealm(item.mediaList as Iterable<Media>) as ArrayList<Media>, item.sortOrder)
                }
            }, null)
        }
    }

    init {
        onCloseClick = View.OnClickListener {

            listener2?.let { c ->
                c.onClose()
            }
        }

        // The label starts from the uncategorized filter until applyFilter replaces it.
        filterLabel = filter.description

        onFilterClick = View.OnClickListener { view ->
            listener2?.let { c ->
                c.onFilterSelected(view, filter)
            }
        }
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onReset() {

    }

    override fun onPause() {

    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onRefresh() {

    }

    override fun onPhotoClicked(media: Media?, view: View) {

    }

    fun applyFilter(filter: Filter) {
        this.filter = filter
        filterLabel = this.filter.description
        // binding id of filterLabel
        notifyPropertyChanged(40)
        filterId = filter.categoryId
        // Lets the base class re-evaluate saving now that filterId, which isFormValid depends on,
        // has changed.
        updateSaveState()
    }

    override fun isFormValid(): Boolean {
        // The form is valid only when the category found for filterId differs from the
        // uncategorized filter.
        return super.isFormValid() && Filter.FilterFactory.findCategoryById(filterId) != Filter.getUncategorizedFilter()
    }

    /**
     * A null, zero or negative index with no draft loads nothing and leaves visibility unchanged.
     */
    override fun setSelectedIndex(selectedIndex: Int?) {
        var didLoadFromRealm = false
        if (SquaresPreferences.getFeedEntryDraft() != null) {
            SquaresPreferences.getFeedEntryDraft()?.let {
                it.items?.let { items ->
                    bindMedia(it.title, it.content, items, it.position, it.tags as ArrayList<NamedItem>?)
                }
                // A new-entry draft keeps the header visible, so only the edited draft and the
                // stored post hide it.
                didLoadFromRealm = false
            }
        } else if (SquaresPreferences.editedFeedEntryDraft != null) {
            SquaresPreferences.editedFeedEntryDraft?.let {
                it.items?.let { items ->
                    bindMedia(it.title, it.content, items, it.position, null)
                }
                didLoadFromRealm = true
            }
        } else if(selectedIndex != null && selectedIndex > 0) {
            val item = RealmManager.realm
                    ?.where(Post::class.java)
                    ?.equalTo("id", selectedIndex)
                    ?.findFirstAsync()
            if (item != null) {
                // Fields are filled later, when the async query completes. visibility is still
                // hidden now, even if realm was null.
                item.addChangeListener(MediaItemLoadListener(item))
            }
            didLoadFromRealm = true
        }

        if (didLoadFromRealm) {
            visibility = View.GONE
            // binding id of visibility
            notifyPropertyChanged(44)
        }
    }

    fun bindMedia(title: String, content: String, mediaList: List<Media>, id: Int, categories: ArrayList<NamedItem>?) {
        // The same id serves as both mediaId and the category to look up. If findCategoryById(3)
        // returns a filter whose categoryId is 3, then mediaId and filterId are both 3.
        super.setFormData(title, content, mediaList)
        mediaId = id
        applyFilter(Filter.FilterFactory.findCategoryById(id))
        this.categories = categories
    }

    override fun hasChanges(): Boolean {
        // After bindMedia with matching ids, this stays false until another filter changes
        // filterId, unless the base class reports its own changes.
        return super.hasChanges() || mediaId != filterId
    }
}
