package com.galmedor.squares.android.squaresmvp.app;

import java.util.Arrays;
import java.util.List;

/**
 * Labels and kinds the feed filters, the document picker and the attachment views name.
 */
public final class RecipientTypes {
    private RecipientTypes() {}

    public static final class ResourceStrings {
        public static final class FilterLabels {
            public static String getAll() { return "All"; }
            public static String getUnread() { return "Unread"; }
            public static String getRead() { return "Read"; }
            public static String getUncategorized() { return "Uncategorized"; }
        }
    }

    public static final class Documents {
        // File extensions (lower case, no dot) the document picker lists; they match
        // Constants.FilePicker.mimeTypes.
        private static final List<String> EXTENSIONS =
                Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt");

        public static List<String> supportedExtensions() { return EXTENSIONS; }
    }

    public static final class Attachment {
        public enum MediaType { Image, Video }
    }
}
