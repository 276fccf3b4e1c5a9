package gr.fenvomex.freemeteo;

public final class BuildConfig {
    public static final String APPLICATION_ID = "gr.fenvomex.freemeteo.premium";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String FLAVOR = "premium";
    public static final boolean REMOVE_ADS = true;
    public static final String UPDATED_DATE_FORMATTED = "October 27, 2020";
    public static final int VERSION_CODE = 20;
    public static final String VERSION_NAME = "1.0.15-premium";
}
