/*
 * Holds the API version, key and secret in static fields, derives the API host from a system
 * property, and keeps fixed lists of profile fields and tab names in nested holders. Loading each
 * class runs its trailing static block, which calls the private constructor to fill the fields;
 * the key and secret are decoded with XorBase64Codec.
 */
package com.galmedor.squares.android.squaresmvp.app;

import com.galmedor.squares.android.squaresmvp.model.Preference;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import tech.storm.squares.R;

public final class ApiConfig {
    public static ApiConfig instance = null;
    private static int apiVersion = 16;

    private static String baseUrlSecret = null;

    private static String apiKey = null;

    private static String apiSecret = null;

    /**
     * Runs from the static block at the end of the class; that block must stay after the field
     * initializers, because static initializers run in source order and the = null lines would
     * otherwise wipe out the values set here.
     */
    private ApiConfig() {
        instance = this;
        baseUrlSecret = XorBase64Codec.decode("");
        apiVersion = 16;
        apiKey = XorBase64Codec.decode("");
        apiSecret = XorBase64Codec.decode("");
    }

    public static int getApiVersion() {
        return apiVersion;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getApiSecret() {
        return apiSecret;
    }

    public static String getBaseHost() {
        try {
            URL url = new URL(System.getProperty("squares.api.url", "https://service-host.example"));
            return url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "https://service-host.example";
        }
    }

    public static final class ProfileFields {
        public static ProfileFields instance = null;

        public static final class ProfileFieldList {
            public static ProfileFieldList instance = null;
            private static List<Preference> fields = null;

            static {
                new ProfileFieldList();
            }

            private ProfileFieldList() {
                instance = this;
                // The three Personal fields pass true and the four Government fields pass false as
                // the fourth argument; Arrays.asList gives a fixed-size list, so add or remove on
                // it throws UnsupportedOperationException.
                fields = Arrays.asList(new Preference[]{new Preference(R.string.lbl_email, "userinfo_email", "Personal", true, null, 16), new Preference(R.string.lbl_employee_number, "profile_employee_number", "Personal", true, null, 16), new Preference(R.string.lbl_mobile_number, "profile_mobile_number", "Personal", true, null, 16), new Preference(R.string.lbl_sss_number, "profile_sss_number", "Government", false, null, 16), new Preference(R.string.lbl_tin, "profile_tin", "Government", false, null, 16), new Preference(R.string.lbl_philhealth_id_number, "profile_philhealth_id_number", "Government", false, null, 16), new Preference(R.string.lbl_hdmf, "profile_hdmf", "Government", false, null, 16)});
            }

            public static List<Preference> getFields() {
                return fields;
            }
        }

        static {
            new ProfileFields();
        }

        private ProfileFields() {
            instance = this;
        }
    }

    public static final class TabNames {
        public static TabNames instance = null;

        public static final class TabNameList {
            public static TabNameList instance = null;
            private static String[] tabs = null;

            static {
                new TabNameList();
            }

            private TabNameList() {
                instance = this;
                tabs = new String[]{"Grid", "Feed", "Store", "More"};
            }

            /**
             * Returns the stored array itself, so a caller writing into it changes the tabs every
             * later caller sees.
             */
            public static String[] getTabs() {
                return tabs;
            }
        }

        static {
            new TabNames();
        }

        private TabNames() {
            instance = this;
        }
    }

    static {
        new ApiConfig();
    }
}
