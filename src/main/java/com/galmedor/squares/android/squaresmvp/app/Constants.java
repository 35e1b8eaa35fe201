package com.galmedor.squares.android.squaresmvp.app;

/**
 * Fixed values the app's screens and helpers name: the cache folder for compressed images, the
 * document types the file picker offers, the entry option labels, the video intent extra and the
 * profile photo actions.
 */
public final class Constants {
    private Constants() {}

    public static final class Storage {
        // Formatted with a cache directory path; ends with a separator so a file name can follow.
        public static final String cacheFolderFormat = "%s/squares/";
    }

    public static final class FilePicker {
        public static final String[] mimeTypes = {
                "application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "text/plain"};
    }

    public static final class Entries {
        public static final class Options {
            public static final String edit = "Edit";
            public static final String delete = "Delete";
            public static final String cancel = "Cancel";
        }
    }

    public static final class Feed {
        // Intent extra holding the URL FullScreenVideoActivity plays.
        public static final String Video = "video";
    }

    public static final class Profile {
        // The profile photo dialog lists these in declaration order and picks by row index.
        public enum ProfilePhotoAction {
            AddPhoto("Add Photo"), RemovePhoto("Remove Photo");

            public final String label;

            ProfilePhotoAction(String label) {
                this.label = label;
            }
        }
    }
}
