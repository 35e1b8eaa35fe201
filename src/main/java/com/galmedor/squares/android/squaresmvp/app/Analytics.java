/*
 * Names the screens, events, endpoints and durations reported to Google Analytics and sends
 * screen-view, event and timing hits through one shared tracker. Each nested interface holds a
 * constant holder object, and callers read the holder class's static string fields directly.
 * Category and Action copy two of those strings under shorter names. Loading the class runs its
 * static block, which builds the single Analytics object and stores it in instance. getTracker
 * creates the tracker on first use from SquaresApplication's context, which onCreate sets before
 * calling getTracker, and each track method sends through it.
 */
package com.galmedor.squares.android.squaresmvp.app;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class Analytics {
    /**
     * Assigned by the private constructor when the static block runs; it is public and non-final,
     * so other code could still overwrite it.
     */
    public static Analytics instance = null;
    /**
     * Starts null and is filled by the first getTracker call; later calls return this same object.
     */
    private static Tracker tracker;

    public interface DurationNames {
        /**
         * Interface fields are implicitly public static final, so this holder object is created
         * once, when DurationNames is initialized.
         */
        DurationValues instance = new DurationValues((byte) 0);

        public static final class DurationValues {
            /**
             * These strings are public static but not final, so any code can reassign them; copies
             * already taken elsewhere, such as Action.READ, keep the old text.
             */
            public static String feedBrowseDuration = "FeedBrowseDuration";
            /**
             * Package-private, so only this package can read it directly; Action.READ exposes it
             * under a public name.
             */
            static String feedEntryReadDuration = "FeedEntryReadDuration";
            public static String browseDuration = "BrowseDuration";
            public static String detailBrowseDuration = "DetailBrowseDuration";
            /**
             * Private constants like these cannot be read from outside DurationValues.
             */
            private static final String policyBrowseDuration = "PolicyBrowseDuration";
            private static final String policyDetailBrowseDuration = "PolicyDetailBrowseDuration";
            private static final String requestBrowseDuration = "RequestBrowseDuration";
            private static final String hmoBrowseDuration = "HmoBrowseDuration";
            private static final String hmoDetailBrowseDuration = "HmoDetailBrowseDuration";
            private static final String pagIbigBrowseDuration = "PagIbigBrowseDuration";
            private static final String pagIbigDetailBrowseDuration = "PagIbigDetailBrowseDuration";
            private static final String sssBrowseDuration = "SssBrowseDuration";
            private static final String sssDetailBrowseDuration = "SssDetailBrowseDuration";
            private static final String philHealthBrowseDuration = "PhilHealthBrowseDuration";
            private static final String philHealthDetailBrowseDuration = "PhilHealthDetailBrowseDuration";

            private DurationValues() {
            }

            /**
             * The byte argument is ignored; this public constructor only forwards to the private
             * one so the interface field can build the holder, and the other holders below follow
             * the same pattern.
             */
            public DurationValues(byte b) {
                this();
            }
        }
    }

    public interface EndpointNames {
        EndpointValues instance = new EndpointValues((byte) 0);

        public static final class EndpointValues {
            public static String auth = "Auth";
            public static String feed = "Feed";
            public static String profile = "Profile";
            public static String onBoarding = "OnBoarding";
            public static String changePassword = "ChangePassword";
            private static final String notificationRequest = "Request";
            private static final String notificationStaticData = "StaticData";
            private static final String notificationHmo = "";
            private static final String notificationPagIbig = "";
            private static final String notificationPhilHealth = "PhilHealth";
            private static final String notificationSss = "SSS";

            private EndpointValues() {
            }

            public EndpointValues(byte b) {
                this();
            }
        }
    }

    /**
     * Groups event names by feature: the kickout holder sits directly in EventNames, while each
     * other feature gets its own nested interface and holder.
     */
    public interface EventNames {
        KickoutEvents instance = new KickoutEvents((byte) 0);

        public static final class KickoutEvents {
            public static String kickout = "Kickout";

            private KickoutEvents() {
            }

            public KickoutEvents(byte b) {
                this();
            }
        }

        public interface ChangePasswordEvents {
            ChangePasswordEventValues instance = new ChangePasswordEventValues((byte) 0);

            public static final class ChangePasswordEventValues {
                public static String changePassword = "ChangePassword";

                private ChangePasswordEventValues() {
                }

                public ChangePasswordEventValues(byte b) {
                    this();
                }
            }
        }

        public interface FeedEvents {
            FeedEventValues instance = new FeedEventValues((byte) 0);

            public static final class FeedEventValues {
                public static String feedIconTapped = "FeedIconTapped";
                public static String feedDetailViewed = "FeedDetailViewed";
                private static final String feedGoToSquareTapped = "FeedGoToSquareTapped";

                private FeedEventValues() {
                }

                public FeedEventValues(byte b) {
                    this();
                }
            }
        }

        public interface ForgotPasswordEvents {
            ForgotPasswordEventValues instance = new ForgotPasswordEventValues((byte) 0);

            public static final class ForgotPasswordEventValues {
                public static String forgotPassword = "ForgotPassword";

                private ForgotPasswordEventValues() {
                }

                public ForgotPasswordEventValues(byte b) {
                    this();
                }
            }
        }

        public interface LoginEvents {
            LoginEventValues instance = new LoginEventValues((byte) 0);

            public static final class LoginEventValues {
                public static String login = "Login";
                /**
                 * Unlike its neighbours this field is final, so it cannot be reassigned.
                 */
                public static final String success = "Success";

                private LoginEventValues() {
                }

                public LoginEventValues(byte b) {
                    this();
                }
            }
        }

        public interface ProfileEvents {
            ProfileEventValues instance = new ProfileEventValues((byte) 0);

            public static final class ProfileEventValues {
                public static String profileIconTapped = "ProfileIconTapped";
                public static String logout = "Logout";

                private ProfileEventValues() {
                }

                public ProfileEventValues(byte b) {
                    this();
                }
            }
        }

        public interface SearchEvents {
            SearchEventValues instance = new SearchEventValues((byte) 0);

            public static final class SearchEventValues {
                public static String search = "Search";
                private static final String tapped = "Tapped";

                private SearchEventValues() {
                }

                public SearchEventValues(byte b) {
                    this();
                }
            }
        }
    }

    public interface ScreenNames {
        ScreenNameValues instance = new ScreenNameValues((byte) 0);

        public static final class ScreenNameValues {
            public static String login = "Login";
            public static String forgotPassword = "Forgot Password";
            public static String squares = "Squares";
            public static String feed = "Feed";
            public static String feedDetail = "Feed Detail";
            public static String profile = "Profile";
            public static String contactUs = "Contact Us";
            public static String store = "Store";
            public static String onBoarding = "On Boarding";
            /**
             * Both suffixes begin with a space, so "Feed" + detailSuffix gives "Feed Detail", the
             * same text as feedDetail.
             */
            public static String listSuffix = " List";
            public static String detailSuffix = " Detail";
            private static final String documentList = "List of Available Documents";
            private static final String requestStatusList = "Request Status List";
            private static final String createRequestForm = "Create Request Form";
            private static final String requestStatusDetail = "Request Status Detail";
            private static final String calendar = "Calendar";
            private static final String policyList = "Policy List";
            private static final String policyDetail = "Policy Detail";
            private static final String hmo = "";
            private static final String hmoDetail = "HMO Detail";
            private static final String philHealth = "PhilHealth";
            private static final String philHealthDetail = "PhilHealth Detail";
            private static final String sss = "SSS";
            private static final String sssDetail = "SSS Detail";
            private static final String pagIbig = "";
            private static final String pagIbigDetail = "Pag-Ibig Detail";

            private ScreenNameValues() {
            }

            public ScreenNameValues(byte b) {
                this();
            }
        }
    }

    // Category and action of the feed-entry read timing (SquaresUtils.markFeedEntryAsRead).
    public static final class Category {
        /**
         * Copied when Category is initialized; EndpointValues.feed is not final, so this is not a
         * compile-time constant and a later change to feed does not show up here.
         */
        public static final String FEED = EndpointNames.EndpointValues.feed;
    }

    public static final class Action {
        /**
         * Reads the package-private feedEntryReadDuration, letting code outside this package use
         * that name.
         */
        public static final String READ = DurationNames.DurationValues.feedEntryReadDuration;
    }

    private Analytics() {
        // Runs once, from the static block below, so instance is set as soon as Analytics is
        // loaded.
        instance = this;
    }

    static {
        new Analytics();
    }

    /**
     * Builds the tracker from SquaresApplication.getAppContext(), which holds a value only after
     * onCreate has set it; onCreate calls this method right after doing so.
     */
    public static Tracker getTracker() {
        Tracker current = tracker;
        if (current == null) {
            current = GoogleAnalytics.getInstance(SquaresApplication.getAppContext()).newTracker("");
            // One tracker is shared, so a screen name set on it applies to the hits sent after it
            tracker = current;
        }
        return current;
    }

    public static void trackScreen(String screenName) {
        // The name goes on the tracker first because the screen-view hit built on the next line
        // carries no name of its own and takes it from the tracker.
        getTracker().setScreenName(screenName);
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void trackEvent(String category, String eventName, String label) {
        // eventName becomes the event action; a null label leaves the label unset rather than
        // sending a null one.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(eventName);
        if (label != null) {
            builder.setLabel(label);
        }
        getTracker().send(builder.build());
    }

    public static void trackTimingEvent(String category, String eventName, String label, long value) {
        // eventName becomes the timing variable and value the timing value; as in trackEvent, a
        // null label is skipped.
        HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder().setCategory(category).setVariable(eventName).setValue(value);
        if (label != null) {
            builder.setLabel(label);
        }
        getTracker().send(builder.build());
    }
}
