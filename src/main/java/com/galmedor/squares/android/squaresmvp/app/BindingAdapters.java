/*
 * Static data-binding adapters that map custom layout attributes onto view setters, listeners,
 * image loads and styled text. The binding framework calls a method whenever its attribute's bound
 * value changes, so a method may run again on the same view. Most forward the value straight to
 * one setter. The image adapters build Glide requests with placeholders and choose between a local
 * file, a URL and a drawable resource. The text adapters build spans for highlighting, links and
 * fonts, and the ListenerUtil-based listener adapters keep one listener per view across rebinds
 * instead of stacking them.
 */
package com.galmedor.squares.android.squaresmvp.app;

import android.content.res.ColorStateList;
import android.databinding.BindingAdapter;
import android.databinding.adapters.ListenerUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.galmedor.squares.android.squaresmvp.ui.adapter.InfoAdapter;
import com.galmedor.squares.android.squaresmvp.ui.utils.EulaWebView;
import com.galmedor.squares.android.squaresmvp.ui.utils.PullBackLayout;
import com.galmedor.squares.android.squaresmvp.ui.utils.SquareImageView;
import com.galmedor.squares.android.squaresmvp.ui.utils.TouchImageView;

import java.io.File;

import tech.storm.squares.R;

public class BindingAdapters {

    private static final String TAG = BindingAdapters.class.getName();

    @BindingAdapter("app:currentItem")
    public static void bindCurrentItem(ViewPager view, int position) {
        view.setCurrentItem(position);
    }

    @BindingAdapter("app:onPageChangeListener")
    public static void bindPageChangeListener(ViewPager view, ViewPager.OnPageChangeListener listener) {
        // setOnPageChangeListener keeps a single listener, so rebinding replaces the earlier one
        // rather than adding to it.
        view.setOnPageChangeListener(listener);
    }

    @BindingAdapter("app:swipeRefreshListener")
    public static void bindSwipeRefreshListener(SwipeRefreshLayout view, SwipeRefreshLayout.OnRefreshListener listener) {
        view.setOnRefreshListener(listener);
    }

    @BindingAdapter("app:recyclerViewAdapter")
    public static void bindRecyclerViewAdapter(RecyclerView view, RecyclerView.Adapter adapter) {
        view.setAdapter(adapter);
    }

    @BindingAdapter("app:recyclerViewScrollListener")
    public static void bindRecyclerViewScrollListener(RecyclerView view, com.galmedor.android.utils.recycler.EndlessScrollListener listener) {
        // trackListener stores the new listener in a view tag under this id and returns whatever
        // was stored there before, so the old one can be removed; without that, each rebind would
        // add another EndlessScrollListener and every scroll event would reach all of them.
        com.galmedor.android.utils.recycler.EndlessScrollListener previous = ListenerUtil.trackListener(view, listener, R.id.recyclerViewScrollListener);
        if (previous != null) {
            view.removeOnScrollListener(previous);
        }
        view.addOnScrollListener(listener);
    }

    @BindingAdapter("app:searchQueryTextListener")
    public static void bindSearchQueryTextListener(SearchView view, SearchView.OnQueryTextListener listener) {
        view.setOnQueryTextListener(listener);
    }

    @BindingAdapter({"bind:loadUrl"})
    public static void bindLoadUrl(WebView view, String url) {
        view.loadUrl(url);
    }

    @BindingAdapter("app:colorAndBackground")
    public static void bindTextColorAndBackground(EditText view, int textColor) {
        view.setTextColor(textColor);
        // Lollipop and later tint the background through a tint list; older versions put an SRC_IN
        // colour filter on the background drawable, which paints its opaque pixels in textColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackgroundTintList(ColorStateList.valueOf(textColor));
        } else {
            view.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @BindingAdapter("app:addTextWatcher")
    public static void bindTextWatcher(EditText view, TextWatcher listener) {
        // Replaces the watcher bound earlier by this adapter instead of adding another.
        TextWatcher previous = ListenerUtil.trackListener(view, listener, R.id.addTextWatcher);
        if (previous != null) {
            view.removeTextChangedListener(previous);
        }
        view.addTextChangedListener(listener);
    }

    @BindingAdapter("app:onEditorAction")
    public static void bindEditorActionListener(EditText view, TextView.OnEditorActionListener listener) {
        view.setOnEditorActionListener(listener);
    }

    @BindingAdapter("android:src")
    public static void bindImageResource(ImageView imageView, int imageResId) {
        imageView.setImageResource(imageResId);
    }

    @BindingAdapter("bind:profilePhoto")
    public static void bindProfilePhoto(ImageView imageView, String link) {
        // Both the remote photo and the ic_user default go through circleCrop, so the avatar is
        // round either way.
        RequestOptions requestOptions =
                new RequestOptions().circleCrop();

        // A null or empty link loads the bundled ic_user drawable instead of a URL.
        if(link != null && !link.isEmpty() && !link.equals("")) {
            Glide.with(imageView.getContext()).load(link).apply(requestOptions).into(imageView);
        } else Glide.with(imageView.getContext()).load(Integer.valueOf(R.drawable.ic_user)).apply(requestOptions).into(imageView);
    }

    @BindingAdapter({"bind:mediaUrl", "bind:mediaType", "bind:headerThumbnail"})
    public static void bindMediaThumbnail(ImageView imageView, String mediaUrl, String mediaType, String thumbnail) {
        boolean isVideo = SquaresUtils.isVideo(mediaType);

        // && binds tighter than ||, so a video always uses the thumbnail, while an image uses it
        // only when it is non-empty and otherwise falls back to mediaUrl; e.g. image with
        // thumbnail "" gives mediaUrl, video with thumbnail null gives null.
        String loadTag = isVideo || thumbnail != null && !thumbnail.isEmpty() ? thumbnail : mediaUrl;

        // One drawable serves as placeholder while loading, on error, and as fallback when the
        // model is null, as for a video without a thumbnail.
        int placeholderId = isVideo ? R.drawable.video_placeholder : R.drawable.image_placeholder;
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholderId)
                .error(placeholderId)
                .fallback(placeholderId);

        boolean loadedFromFile = false;

        // A source naming an existing local file is loaded as a File; anything else, a URL or a
        // path that doesn't exist, is handed to Glide as a string.
        if(loadTag != null) {
            File thumbnailFile = new File(loadTag);
            if (thumbnailFile.exists()) {
                Glide.with(imageView.getContext()).load(thumbnailFile).apply(requestOptions).into(imageView);
                loadedFromFile = true;
            }
        }

        if(!loadedFromFile)
            Glide.with(imageView.getContext()).load(loadTag).apply(requestOptions).into(imageView);
    }

    @BindingAdapter("app:onItemClick")
    public static void bindItemClickListener(ListView view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    @BindingAdapter("app:infoAdapter")
    public static void bindInfoAdapter(ListView view, InfoAdapter adapter) {
        view.setAdapter(adapter);
    }

    @BindingAdapter("app:onCheckedChange")
    public static void bindCheckedChangeListener(RadioGroup view, RadioGroup.OnCheckedChangeListener listener) {
        view.setOnCheckedChangeListener(listener);
    }

    @BindingAdapter("app:onTouch")
    public static void bindTouchListener(ScrollView view, View.OnTouchListener listener) {
        view.setOnTouchListener(listener);
    }

    @BindingAdapter({"bind:sourceLinkWithAlias"})
    public static void bindSourceLinkText(TextView view, String sourceLink) {
        // A null link changes nothing, leaving the view's previous text and movement method in
        // place.
        if(sourceLink != null) {
            view.setText(SquaresUtils.fromHtml(sourceLink));
            // LinkMovementMethod makes the anchors produced by fromHtml respond to taps; without
            // it they render but can't be clicked.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @BindingAdapter({"bind:highlight", "bind:displayTitle"})
    public static void bindHighlightTitle(TextView view, String query, String title) {
        // Matching is case-insensitive because title and query are both lowercased, while the
        // spans go on the original title so its casing is kept.
        String lowerTitle = title.toLowerCase();

        if(query != null && !query.isEmpty() && lowerTitle != null && lowerTitle.contains(query.toLowerCase())) {
            int cycle = 0;
            int endIndex = 0;
            Spannable spannable = new SpannableString(title);
            // Highlights every occurrence, searching on from the end of the last match
            while(cycle >= 0) {
                // Example: title "Cat catalog", query "cat" finds 0, then from 3 finds 4, then
                // from 7 finds nothing, giving spans [0,3) and [4,7); restarting at endIndex keeps
                // matches from overlapping.
                cycle = lowerTitle.indexOf(query.toLowerCase(), endIndex);
                if (cycle < 0)
                    break;

                endIndex = cycle + query.length();
                BackgroundColorSpan backgroundHighlight = new BackgroundColorSpan(Color.YELLOW);
                // EXCLUSIVE_EXCLUSIVE keeps a highlight from growing over text inserted at its
                // edges.
                spannable.setSpan(backgroundHighlight, cycle, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            view.setText(spannable);
        } else view.setText(title);
    }

    @BindingAdapter({"app:player"})
    public static void bindPlayer(SimpleExoPlayerView view, SimpleExoPlayer player) {
        view.setPlayer(player);
    }

    @BindingAdapter("app:visibilityListener")
    public static void bindControllerVisibilityListener(SimpleExoPlayerView view, PlaybackControlView.VisibilityListener listener) {
        view.setControllerVisibilityListener(listener);
    }

    @BindingAdapter({"bind:webViewClient"})
    public static void bindWebViewClient(EulaWebView eulaWebView, WebViewClient webViewClient) {
        eulaWebView.setWebViewClient(webViewClient);
    }

    @BindingAdapter({"bind:onBottomReached"})
    public static void bindBottomReachedListener(EulaWebView eulaWebView, EulaWebView.OnBottomReachedListener listener) {
        eulaWebView.setOnBottomReachedListener(listener);
    }

    @BindingAdapter("app:pullbackCallback")
    public static void bindPullbackCallback(PullBackLayout view, PullBackLayout.PullBackCallback callback) {
        view.setCallback(callback);
    }

    @BindingAdapter({"bind:squarePhoto"})
    public static void bindSquarePhoto(SquareImageView imageView, String link) {
        // A null link shows the fallback drawable and a failed load the error drawable; both are
        // group_3.
        int placeholderId = R.drawable.group_3;
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholderId)
                .fallback(placeholderId)
                .error(placeholderId);

        Glide.with(imageView.getContext()).load(link).apply(requestOptions).into(imageView);
    }

    @BindingAdapter({"app:imageUrl", "app:glideListener"})
    public static void bindImageWithGlideListener(TouchImageView view, String url, RequestListener<Drawable> listener) {
        // A null url loads nothing, so the view keeps its current image and the listener is never
        // called.
        if(url != null) {
            int placeholderId = R.drawable.image_placeholder;
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .fallback(placeholderId);

            // Strings that SquaresUtils.isHttpUrl accepts load remotely; every other string is
            // treated as a local file path.
            if(SquaresUtils.isHttpUrl(url)) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(view.getContext())
                        .load(url)
                        .apply(requestOptions);
                // Glide reports success or failure to this listener, and if its callback returns
                // true Glide doesn't pass the result on to the view.
                requestBuilder.listener(listener);
                requestBuilder.into(view);
            } else {
                File imageFile = new File(url);
                RequestBuilder<Drawable> requestBuilder = Glide.with(view.getContext())
                        .load(imageFile)
                        .apply(requestOptions);
                requestBuilder.listener(listener);
                requestBuilder.into(view);
            }
        }
    }

    @BindingAdapter({"android:textStyle"})
    public static void bindTextStyle(TextView activeText, String styles) {
        // Regular is loaded first and kept when styles is null or names neither bold nor italic;
        // each call reads a new Typeface from the assets.
        String baseStyle = "fonts/OpenSans-Regular.ttf";

        Typeface typeface = Typeface.createFromAsset(activeText.getContext().getAssets(), baseStyle);
        if(styles != null) {
            // Case-insensitive substring tests, checked bold-and-italic first: "Bold|Italic" picks
            // BoldItalic, "italic" picks Italic, "BOLD" picks Bold.
            if (styles.toLowerCase().contains("bold") && styles.toLowerCase().contains("italic")) {
                baseStyle = "fonts/OpenSans-BoldItalic.ttf";
                typeface = Typeface.createFromAsset(activeText.getContext().getAssets(), baseStyle);
            } else {
                if (styles.toLowerCase().contains("italic")) {
                    baseStyle = "fonts/OpenSans-Italic.ttf";
                    typeface = Typeface.createFromAsset(activeText.getContext().getAssets(), baseStyle);
                } else {
                    if (styles.toLowerCase().contains("bold")) {
                        baseStyle = "fonts/OpenSans-Bold.ttf";
                        typeface = Typeface.createFromAsset(activeText.getContext().getAssets(), baseStyle);
                    }
                }
            }
        } activeText.setTypeface(typeface);
    }

    @BindingAdapter({"bind:textWithLink"})
    public static void bindTextWithLink(TextView activeText, String content) {
        // fromHtml turns anchor tags into URLSpans, which are collected here before Linkify runs.
        Spanned text = SquaresUtils.fromHtml(content);

        URLSpan[] urlSpan = text.getSpans(0, text.length(), URLSpan.class);

        SpannableString spannableString = new SpannableString(text);
        // Linkify.addLinks with a nonzero mask first removes any URLSpans already on the text, so
        // the loop below puts the HTML anchors back at their original ranges next to the linkified
        // ones.
        Linkify.addLinks(spannableString, Linkify.ALL);

        for(URLSpan span :urlSpan) {
            int end = text.getSpanEnd(span);
            int start = text.getSpanStart(span);
            spannableString.setSpan(span, start, end, 0);
        }

        activeText.setText(spannableString);
        // Without LinkMovementMethod the spans would show as links but ignore taps.
        activeText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
