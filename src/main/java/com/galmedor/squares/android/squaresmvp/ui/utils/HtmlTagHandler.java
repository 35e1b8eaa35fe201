/*
 * Extends Html parsing with list and code tags: ul and ol push a list handler on a stack, li marks
 * where an item starts and on close turns that mark into margin and bullet spans sized by the
 * stack depth, and code wraps its text in a monospace span. Starts are recorded as zero-length
 * spans with flag 17 (Spanned.SPAN_MARK_MARK), which stay before text appended at their position,
 * so the closing tag can read the start back. Tag names and widths are static and set in the
 * static block.
 */
package com.galmedor.squares.android.squaresmvp.ui.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.Stack;

import org.xml.sax.XMLReader;

public final class HtmlTagHandler
  implements Html.TagHandler
{
  public static final Companion Companion = new Companion();
  private static final BulletSpan bulletSpan;
  private static int bulletGapWidth;
  private static int listIndentWidth;
  private static String listItemTag;
  private static String orderedListTag;
  private static String unorderedListTag;
  /**
   * One handler per open ul or ol; its size is the nesting level passed to applyListSpans, so
   * items of the outermost list get level 1 and those of a list inside it get level 2.
   */
  private final Stack<HtmlTagHandler.ListHandler> listStack = new Stack<>();
  
  public HtmlTagHandler() {}
  
  // Looks for a span still carrying the flags it was opened with (17).
  private static Object findSpan(Editable editable, Class<?> spanClass)
  {
    Object[] spans = editable.getSpans(0, editable.length(), spanClass);
    if (spans.length == 0) {
      return null;
    }
    // Walks indices from the last span down to the first and returns the last one still flagged
    // 17; e.g. spans [A 17, B 0] checks B, then returns A. Returns null when no span of the class
    // exists or none has that flag.
    Iterator iterator = ((Iterable)kotlin.ranges.RangesKt.downTo(spans.length, 1)).iterator();
    Integer index = null;
    while (iterator.hasNext())
    {
      Object next = iterator.next();
      if (editable.getSpanFlags(spans[((Number)next).intValue() - 1]) == 17)
      {
        index = (Integer)next;
        break;
      }
    }
    if (index != null) {
      return spans[index.intValue() - 1];
    }
    return null;
  }
  
  /**
   * Tag names compare ignoring case. An li or a closing list tag with no open list makes the stack
   * throw EmptyStackException.
   */
  public final void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader)
  {
    if (StringsKt.equals(unorderedListTag, tag, true))
    {
      if (opening) {
        listStack.push(new HtmlTagHandler.UnorderedListHandler());
      } else {
        listStack.pop();
      }
    }
    else if (StringsKt.equals(orderedListTag, tag, true))
    {
      if (opening) {
        listStack.push(new OrderedListHandler());
      } else {
        listStack.pop();
      }
    }
    else if (StringsKt.equals(listItemTag, tag, true))
    {
      if (opening)
      {
        listStack.peek().markLine(output);
      }
      else
      {
        HtmlTagHandler.ListHandler handler = listStack.peek();
        handler.applyListSpans(output, listStack.size());
      }
    }
    else if (StringsKt.equals(tag, "code", true)) {
      if (opening)
      {
        output.setSpan(new TypefaceSpan("monospace"), output.length(), output.length(), 17);
      }
      else
      {
        // Reads the start from the zero-length marker set on opening and covers from there to the
        // current end with a new monospace span.
        int start = output.getSpanStart(findSpan(output, TypefaceSpan.class));
        output.setSpan(new TypefaceSpan("monospace"), start, output.length(), 0);
      }
    }
  }
  
  private static final class OrderedListHandler
    extends HtmlTagHandler.ListHandler
  {
    private int itemNumber = 1;
    
    private OrderedListHandler() {}
    
    protected final Object[] createSpans(Editable text, int level)
    {
      // Works out to 0 at level 1 and 20 at every deeper level: level 2 gives 20, level 3 gives 40
      // minus 20, level 4 gives 60 minus 40.
      int margin = listIndentWidth * (level - 1);
      if (level > 2) {
        margin -= (level - 2) * listIndentWidth;
      }
      return new Object[] { new LeadingMarginSpan.Standard(margin) };
    }
    
    public final void markLine(Editable text)
    {
      super.markLine(text);
      // The counter lives on this handler, so each ol starts at 1 and numbers only its own items.
      text.append(Integer.toString(this.itemNumber++)).append(". ");
    }
  }
  
  public static final class Companion
  {
    private Companion() {}
  }
  
  private static abstract class ListHandler
  {
    protected abstract Object[] createSpans(Editable text, int level);
    
    // Replaces the marker set by markLine with the list spans for the finished item.
    public final void applyListSpans(Editable text, int level)
    {
      if ((text.length() > 0) && (text.charAt(text.length() - 1) != '\n')) {
        text.append("\n");
      }
      Object[] replaces = createSpans(text, level);
      int end = text.length();
      Spanned spanned = (Spanned)text;
      // Takes the last ListHandler span getSpans returns as the item's start marker; if the item
      // is empty, start equals end and no spans are set, but the marker is still removed.
      ListHandler[] markers = spanned.getSpans(0, spanned.length(), ListHandler.class);
      ListHandler marker;
      if (markers.length == 0) {
        marker = null;
      } else {
        marker = markers[markers.length - 1];
      }
      int start = text.getSpanStart(marker);
      text.removeSpan(marker);
      if (start != end)
      {
        for (int i = 0; i < replaces.length; i++) {
          text.setSpan(replaces[i], start, end, 33);
        }
      }
    }
    
    public void markLine(Editable text)
    {
      // Starts the item on a new line so the marker, and later the spans with flag 33
      // (SPAN_EXCLUSIVE_EXCLUSIVE), begin at a paragraph start.
      if ((text.length() > 0) && (text.charAt(text.length() - 1) != '\n')) {
        text.append("\n");
      }
      int length = text.length();
      text.setSpan(this, length, length, 17);
    }
  }
  
  private static final class UnorderedListHandler
    extends HtmlTagHandler.ListHandler
  {
    protected final Object[] createSpans(Editable text, int level)
    {
      int gapWidth = bulletGapWidth;
      if (level > 1)
      {
        // Deeper bullets subtract the shared bulletSpan's leading margin from the gap, and from
        // level 3 on another 20 per extra level, while the outer margin grows by 20 per level;
        // level 1 uses gap 10 and margin 0.
        gapWidth = bulletGapWidth - bulletSpan.getLeadingMargin(true);
        if (level > 2) {
          gapWidth -= (level - 2) * listIndentWidth;
        }
      }
      int margin = listIndentWidth * (level - 1);
      return new Object[] { new LeadingMarginSpan.Standard(margin), new BulletSpan(gapWidth) };
    }
  }
  
  static
  {
    unorderedListTag = "ul";
    orderedListTag = "ol";
    listItemTag = "li";
    bulletGapWidth = 10;
    listIndentWidth = 20;
    bulletSpan = new BulletSpan(bulletGapWidth);
  }
}
