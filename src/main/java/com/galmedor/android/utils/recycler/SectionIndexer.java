package com.galmedor.android.utils.recycler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * Maps a list of items to section numbers by the key each subclass returns from getSectionKey.
 */
public abstract class SectionIndexer<T> {

    private static final String TAG = SectionIndexer.class.getSimpleName();

    List<T> items;

    private LinkedHashMap<String, SectionEntry> sectionMap;


    private ArrayList<SectionPosition> positions;


    /**
     * Returns the section index of an item.
     *
     * @param position
     * @return Section index the viewposition item is in.
     */
    public final int getSectionIndex(int position) {
        // Indexed by adapter position, including the blank header slot when present. An empty
        // index returns 0 for any position; otherwise the position must be below the number of
        // indexed rows.
        return (positions.size() > 0) ? positions.get(position).section : 0;
    }


    private class SectionPosition {

        /**
         * Offset start position that includes all sections positions relative to the adapter view.
         */
        int offset;

        /**
         * This entries section number.
         */
        int section;

        /**
         * The index of the item in the list.
         */
        int itemIndex;
    }


    private final class SectionEntry extends SectionPosition {

        /**
         * This entries item count.
         */
        int itemCount;

        /**
         * This entries unique key.
         */
        String key;
    }


    /**
     * An array of section names that match the index.
     */
    String[] sectionNames;


    /**
     * Read only by buildIndex and getSectionName; changing it affects positions only after the
     * next buildIndex.
     */
    boolean hasHeaderSection;




    /**
     * Constructs a new SectionIndexer.
     *
     * @param items The pojos to create an index of.
     */
    public SectionIndexer(List<T> items) {
        this.items = items;
        // getSectionKey is called from here, before subclass constructor bodies run, so it must
        // not rely on subclass fields.
        buildIndex(items);
    }

    /**
     * Returns the section key of an item.
     *
     * @param item
     * @return
     */
    public abstract String getSectionKey(T item);

    /**
     * Returns the section name at the given index, or an empty string if there is none.
     *
     * @param index
     * @return
     */
    public final String getSectionName(int index) {
        // Names are the section keys in first-seen order. With a header section, index 0 holds a
        // random key, which is blanked here.
        return (hasHeaderSection && index == 0) ? "" : sectionNames != null && sectionNames.length > index ? sectionNames[index] : "";
    }

    /**
     * Constructs the index from the given items.
     *
     * @param items The list is used to build the index. This is not a separate copy.
     */
    public final void buildIndex(List<T> items) {
        if (sectionMap == null) {
            sectionMap = new LinkedHashMap<String, SectionEntry>();
        } else {
            sectionMap.clear();
        }

        if (positions == null) {
            positions = new ArrayList<SectionPosition>();
        } else {
            positions.clear();
        }

        SectionEntry previous = null;

        int offset = 0;

        // Loop over all items.
        int len = (items != null) ? items.size() : 0;

        // A null or empty list leaves no section names.
        sectionNames = null;
        if (len > 0) {

            if (hasHeaderSection) {
                // The first section is always a blank section for the header position.
                previous = new SectionEntry();
                SectionPosition position = new SectionPosition();
                position.offset = 0;
                position.section = 0;
                position.itemIndex = 0;
                positions.add(position);
                previous.itemCount = 1;
                // A random key keeps the header entry from matching any real section key.
                sectionMap.put(UUID.randomUUID().toString(), previous);
                offset = 1;
            }

            int itemIndex = 0;

            while (itemIndex < len) {
                T item = items.get(itemIndex);
                String sectionName = getSectionKey(item);

                SectionEntry entry;

                // Items with the same key join one section even when they are not adjacent. Keys
                // A, A, B give sections 0, 0, 1, or 1, 1, 2 with a header section.
                if (sectionMap.containsKey(sectionName)) {
                    entry = sectionMap.get(sectionName);
                    offset = entry.itemCount;
                } else {
                    // A new entry needs to be created
                    entry = new SectionEntry();

                    if (previous == null) {
                        entry.offset = 0; // first section starts at position 0
                    } else {
                        entry.offset = (previous.offset + previous.itemCount) + 1; // advance the section offsets + 1 for header
                    }

                    entry.key = sectionName;
                    // The section number is the map size before insertion, so sections are
                    // numbered 0, 1, 2 in first-seen order.
                    entry.section = sectionMap.size(); // index of the new section.
                    entry.itemIndex = -1;
                }

                offset++;

                // create the section data object.
                SectionPosition position = new SectionPosition();
                position.offset = positions.size() + (hasHeaderSection ? 1 : 0);
                position.section = entry.section;
                position.itemIndex = itemIndex;
                positions.add(position);

                entry.itemCount = offset;

                // put the current section entry back into the array as the current.
                sectionMap.put(sectionName, entry);

                itemIndex++;
                previous = entry;
            }

            // LinkedHashMap keeps first-insertion order even when existing keys are put again, so
            // sectionNames[i] is the key of section i.
            if (!sectionMap.isEmpty()) {
                sectionNames = new String[sectionMap.size()];
                sectionMap.keySet().toArray(sectionNames);
            }
        }
    }
}
