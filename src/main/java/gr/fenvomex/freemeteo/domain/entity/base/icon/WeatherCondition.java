/*
 * Models a weather condition as an immutable value made of a condition code string and two flags,
 * fog and night, and provides shared constants for the combinations the code predefines. The two
 * static toggle methods build a new value from an existing one by flipping one flag, and never
 * change the argument. Equality and hashing compare all three fields, so a derived value can be
 * matched against a constant or used as a map key. That match works only through equals, because
 * toggling always returns a fresh instance and never one of the constants.
 */
package gr.fenvomex.freemeteo.domain.entity.base.icon;

/**
 * The class is final, so the instanceof check in equals cannot be satisfied by a subclass with
 * extra state, and equality stays symmetric.
 */
public final class WeatherCondition {

    /**
     * These private code strings are shared by the public constants below; every variant of one
     * code reuses the same string, so the variants differ only in their flags.
     */
    private static final String CONDITION_CODE_1 = "1";
    private static final String CONDITION_CODE_2 = "2";
    private static final String CONDITION_CODE_3 = "3";
    private static final String CONDITION_CODE_4 = "4";
    private static final String CONDITION_CODE_5 = "5";
    private static final String CONDITION_CODE_6 = "6";
    private static final String CONDITION_CODE_7 = "7";
    private static final String CONDITION_CODE_8 = "8";
    private static final String CONDITION_CODE_9 = "9";
    private static final String CONDITION_CODE_10 = "10";
    private static final String CONDITION_CODE_11 = "11";
    private static final String CONDITION_CODE_12 = "12";
    private static final String CONDITION_CODE_13 = "13";
    private static final String CONDITION_CODE_14 = "14";
    private static final String CONDITION_CODE_15 = "15";
    private static final String CONDITION_CODE_16 = "16";
    private static final String CONDITION_CODE_17 = "17";
    private static final String CONDITION_CODE_18 = "18";
    private static final String CONDITION_CODE_19 = "19";
    private static final String CONDITION_CODE_20 = "20";
    private static final String CONDITION_CODE_21 = "21";
    private static final String CONDITION_CODE_22 = "22";
    private static final String CONDITION_CODE_23 = "23";
    private static final String CONDITION_CODE_24 = "24";
    private static final String CONDITION_CODE_25 = "25";
    private static final String CONDITION_CODE_26 = "26";
    private static final String CONDITION_CODE_27 = "27";
    private static final String CONDITION_CODE_28 = "28";
    private static final String CONDITION_CODE_29 = "29";
    private static final String CONDITION_CODE_30 = "30";
    private static final String CONDITION_CODE_31 = "31";
    private static final String CONDITION_CODE_32 = "32";
    private static final String CONDITION_CODE_33 = "33";
    private static final String CONDITION_CODE_34 = "34";
    private static final String CONDITION_CODE_35 = "35";
    private static final String CONDITION_CODE_36 = "36";
    private static final String CONDITION_CODE_37 = "37";
    private static final String CONDITION_CODE_38 = "38";
    private static final String CONDITION_CODE_39 = "39";
    private static final String CONDITION_CODE_40 = "40";
    private static final String CONDITION_CODE_41 = "41";
    private static final String CONDITION_CODE_42 = "42";
    private static final String CONDITION_CODE_43 = "43";
    private static final String CONDITION_CODE_44 = "44";
    private static final String CONDITION_CODE_45 = "45";
    private static final String CONDITION_CODE_46 = "46";
    private static final String CONDITION_CODE_47 = "47";
    private static final String CONDITION_CODE_48 = "48";
    private static final String CONDITION_CODE_49 = "49";

    /**
     * Codes 1 to 3 each get all four flag combinations: plain, night, fog, and fog at night.
     */
    public static final WeatherCondition CONDITION_1 = new WeatherCondition(CONDITION_CODE_1, false, false);
    public static final WeatherCondition CONDITION_1_NIGHT = new WeatherCondition(CONDITION_CODE_1, false, true);
    public static final WeatherCondition CONDITION_1_FOG = new WeatherCondition(CONDITION_CODE_1, true, false);
    public static final WeatherCondition CONDITION_1_FOG_NIGHT = new WeatherCondition(CONDITION_CODE_1, true, true);
    public static final WeatherCondition CONDITION_2 = new WeatherCondition(CONDITION_CODE_2, false, false);
    public static final WeatherCondition CONDITION_2_NIGHT = new WeatherCondition(CONDITION_CODE_2, false, true);
    public static final WeatherCondition CONDITION_2_FOG = new WeatherCondition(CONDITION_CODE_2, true, false);
    public static final WeatherCondition CONDITION_2_FOG_NIGHT = new WeatherCondition(CONDITION_CODE_2, true, true);
    public static final WeatherCondition CONDITION_3 = new WeatherCondition(CONDITION_CODE_3, false, false);
    public static final WeatherCondition CONDITION_3_NIGHT = new WeatherCondition(CONDITION_CODE_3, false, true);
    public static final WeatherCondition CONDITION_3_FOG = new WeatherCondition(CONDITION_CODE_3, true, false);
    public static final WeatherCondition CONDITION_3_FOG_NIGHT = new WeatherCondition(CONDITION_CODE_3, true, true);
    /**
     * Codes 4, 7, 10, 26 and 28 get a fog variant but no night one, while codes such as 5, 6, 8,
     * 9, 11 to 25, 27 and 29 get only the plain value.
     */
    public static final WeatherCondition CONDITION_4 = new WeatherCondition(CONDITION_CODE_4, false, false);
    public static final WeatherCondition CONDITION_4_FOG = new WeatherCondition(CONDITION_CODE_4, true, false);
    public static final WeatherCondition CONDITION_5 = new WeatherCondition(CONDITION_CODE_5, false, false);
    public static final WeatherCondition CONDITION_6 = new WeatherCondition(CONDITION_CODE_6, false, false);
    public static final WeatherCondition CONDITION_7 = new WeatherCondition(CONDITION_CODE_7, false, false);
    public static final WeatherCondition CONDITION_7_FOG = new WeatherCondition(CONDITION_CODE_7, true, false);
    public static final WeatherCondition CONDITION_8 = new WeatherCondition(CONDITION_CODE_8, false, false);
    public static final WeatherCondition CONDITION_9 = new WeatherCondition(CONDITION_CODE_9, false, false);
    public static final WeatherCondition CONDITION_10 = new WeatherCondition(CONDITION_CODE_10, false, false);
    public static final WeatherCondition CONDITION_10_FOG = new WeatherCondition(CONDITION_CODE_10, true, false);
    public static final WeatherCondition CONDITION_11 = new WeatherCondition(CONDITION_CODE_11, false, false);
    public static final WeatherCondition CONDITION_12 = new WeatherCondition(CONDITION_CODE_12, false, false);
    public static final WeatherCondition CONDITION_13 = new WeatherCondition(CONDITION_CODE_13, false, false);
    public static final WeatherCondition CONDITION_14 = new WeatherCondition(CONDITION_CODE_14, false, false);
    public static final WeatherCondition CONDITION_15 = new WeatherCondition(CONDITION_CODE_15, false, false);
    public static final WeatherCondition CONDITION_16 = new WeatherCondition(CONDITION_CODE_16, false, false);
    public static final WeatherCondition CONDITION_17 = new WeatherCondition(CONDITION_CODE_17, false, false);
    public static final WeatherCondition CONDITION_18 = new WeatherCondition(CONDITION_CODE_18, false, false);
    public static final WeatherCondition CONDITION_19 = new WeatherCondition(CONDITION_CODE_19, false, false);
    public static final WeatherCondition CONDITION_20 = new WeatherCondition(CONDITION_CODE_20, false, false);
    public static final WeatherCondition CONDITION_21 = new WeatherCondition(CONDITION_CODE_21, false, false);
    public static final WeatherCondition CONDITION_22 = new WeatherCondition(CONDITION_CODE_22, false, false);
    public static final WeatherCondition CONDITION_23 = new WeatherCondition(CONDITION_CODE_23, false, false);
    public static final WeatherCondition CONDITION_24 = new WeatherCondition(CONDITION_CODE_24, false, false);
    public static final WeatherCondition CONDITION_25 = new WeatherCondition(CONDITION_CODE_25, false, false);
    public static final WeatherCondition CONDITION_26 = new WeatherCondition(CONDITION_CODE_26, false, false);
    public static final WeatherCondition CONDITION_26_FOG = new WeatherCondition(CONDITION_CODE_26, true, false);
    public static final WeatherCondition CONDITION_27 = new WeatherCondition(CONDITION_CODE_27, false, false);
    public static final WeatherCondition CONDITION_28 = new WeatherCondition(CONDITION_CODE_28, false, false);
    public static final WeatherCondition CONDITION_28_FOG = new WeatherCondition(CONDITION_CODE_28, true, false);
    public static final WeatherCondition CONDITION_29 = new WeatherCondition(CONDITION_CODE_29, false, false);
    /**
     * From code 30 through 49, each code has a plain and a night variant and no fog variant.
     */
    public static final WeatherCondition CONDITION_30 = new WeatherCondition(CONDITION_CODE_30, false, false);
    public static final WeatherCondition CONDITION_30_NIGHT = new WeatherCondition(CONDITION_CODE_30, false, true);
    public static final WeatherCondition CONDITION_31 = new WeatherCondition(CONDITION_CODE_31, false, false);
    public static final WeatherCondition CONDITION_31_NIGHT = new WeatherCondition(CONDITION_CODE_31, false, true);
    public static final WeatherCondition CONDITION_32 = new WeatherCondition(CONDITION_CODE_32, false, false);
    public static final WeatherCondition CONDITION_32_NIGHT = new WeatherCondition(CONDITION_CODE_32, false, true);
    public static final WeatherCondition CONDITION_33 = new WeatherCondition(CONDITION_CODE_33, false, false);
    public static final WeatherCondition CONDITION_33_NIGHT = new WeatherCondition(CONDITION_CODE_33, false, true);
    public static final WeatherCondition CONDITION_34 = new WeatherCondition(CONDITION_CODE_34, false, false);
    public static final WeatherCondition CONDITION_34_NIGHT = new WeatherCondition(CONDITION_CODE_34, false, true);
    public static final WeatherCondition CONDITION_35 = new WeatherCondition(CONDITION_CODE_35, false, false);
    public static final WeatherCondition CONDITION_35_NIGHT = new WeatherCondition(CONDITION_CODE_35, false, true);
    public static final WeatherCondition CONDITION_36 = new WeatherCondition(CONDITION_CODE_36, false, false);
    public static final WeatherCondition CONDITION_36_NIGHT = new WeatherCondition(CONDITION_CODE_36, false, true);
    public static final WeatherCondition CONDITION_37 = new WeatherCondition(CONDITION_CODE_37, false, false);
    public static final WeatherCondition CONDITION_37_NIGHT = new WeatherCondition(CONDITION_CODE_37, false, true);
    public static final WeatherCondition CONDITION_38 = new WeatherCondition(CONDITION_CODE_38, false, false);
    public static final WeatherCondition CONDITION_38_NIGHT = new WeatherCondition(CONDITION_CODE_38, false, true);
    public static final WeatherCondition CONDITION_39 = new WeatherCondition(CONDITION_CODE_39, false, false);
    public static final WeatherCondition CONDITION_39_NIGHT = new WeatherCondition(CONDITION_CODE_39, false, true);
    public static final WeatherCondition CONDITION_40 = new WeatherCondition(CONDITION_CODE_40, false, false);
    public static final WeatherCondition CONDITION_40_NIGHT = new WeatherCondition(CONDITION_CODE_40, false, true);
    public static final WeatherCondition CONDITION_41 = new WeatherCondition(CONDITION_CODE_41, false, false);
    public static final WeatherCondition CONDITION_41_NIGHT = new WeatherCondition(CONDITION_CODE_41, false, true);
    public static final WeatherCondition CONDITION_42 = new WeatherCondition(CONDITION_CODE_42, false, false);
    public static final WeatherCondition CONDITION_42_NIGHT = new WeatherCondition(CONDITION_CODE_42, false, true);
    public static final WeatherCondition CONDITION_43 = new WeatherCondition(CONDITION_CODE_43, false, false);
    public static final WeatherCondition CONDITION_43_NIGHT = new WeatherCondition(CONDITION_CODE_43, false, true);
    public static final WeatherCondition CONDITION_44 = new WeatherCondition(CONDITION_CODE_44, false, false);
    public static final WeatherCondition CONDITION_44_NIGHT = new WeatherCondition(CONDITION_CODE_44, false, true);
    public static final WeatherCondition CONDITION_45 = new WeatherCondition(CONDITION_CODE_45, false, false);
    public static final WeatherCondition CONDITION_45_NIGHT = new WeatherCondition(CONDITION_CODE_45, false, true);
    public static final WeatherCondition CONDITION_46 = new WeatherCondition(CONDITION_CODE_46, false, false);
    public static final WeatherCondition CONDITION_46_NIGHT = new WeatherCondition(CONDITION_CODE_46, false, true);
    public static final WeatherCondition CONDITION_47 = new WeatherCondition(CONDITION_CODE_47, false, false);
    public static final WeatherCondition CONDITION_47_NIGHT = new WeatherCondition(CONDITION_CODE_47, false, true);
    public static final WeatherCondition CONDITION_48 = new WeatherCondition(CONDITION_CODE_48, false, false);
    public static final WeatherCondition CONDITION_48_NIGHT = new WeatherCondition(CONDITION_CODE_48, false, true);
    public static final WeatherCondition CONDITION_49 = new WeatherCondition(CONDITION_CODE_49, false, false);
    public static final WeatherCondition CONDITION_49_NIGHT = new WeatherCondition(CONDITION_CODE_49, false, true);

    /**
     * All three fields are final and set once in the constructor, which keeps instances immutable
     * and lets the public constants be shared by any caller without copying.
     */
    final private String conditionCode;
    final private boolean fog;
    final private boolean night;

    /**
     * The constructor is public, so callers can build combinations that have no predefined
     * constant, such as code 5 with fog. Neither the code nor the flags are checked here.
     */
    public WeatherCondition(String conditionCode, boolean fog, boolean night) {
        this.conditionCode = conditionCode;
        this.fog = fog;
        this.night = night;
    }

    /**
     * This private accessor, like the two below, only serves the static toggle helpers and exposes
     * nothing outside the class.
     */
    private String conditionCode() {
        return conditionCode;
    }

    private boolean fog() {
        return fog;
    }

    private boolean night() {
        return night;
    }

    /**
     * Returns a new instance with the night flag flipped and the code and fog copied. For example,
     * passing CONDITION_1 yields a value equal to CONDITION_1_NIGHT but not the same object, so
     * compare with equals rather than ==. Passing CONDITION_5 yields code 5 with night set, which
     * equals none of the constants.
     */
    public static WeatherCondition weatherConditionToggleNight(WeatherCondition weatherCondition) {
        return new WeatherCondition(weatherCondition.conditionCode(),
                weatherCondition.fog(),
                !weatherCondition.night());
    }

    /**
     * Works like the night toggle but flips fog instead. Toggling twice gives back a value equal
     * to the original: CONDITION_4 becomes a value equal to CONDITION_4_FOG and then one equal to
     * CONDITION_4 again.
     */
    public static WeatherCondition weatherConditionToggleFog(WeatherCondition weatherCondition) {
        return new WeatherCondition(weatherCondition.conditionCode(),
                !weatherCondition.fog(),
                weatherCondition.night());
    }

    @Override
    public boolean equals(Object obj) {
        // The result starts as equal and is cleared by any mismatch; when obj is this same
        // reference, every field check is skipped.
        boolean equal = true;

        if (obj != this) {
            // instanceof is false for null, so equals(null) returns false without a separate null
            // check.
            if (!(obj instanceof WeatherCondition)) {
                equal = false;
            } else {
                WeatherCondition other = (WeatherCondition) obj;
                // Codes are compared with String.equals, and two null codes count as equal. Both
                // flags must then match exactly, so CONDITION_1 and CONDITION_1_FOG are unequal
                // even though they share a code.
                if ((this.conditionCode == null ? other.conditionCode != null : !this.conditionCode.equals(other.conditionCode))
                        || this.fog != other.fog || this.night != other.night) {
                    equal = false;
                }
            }
        }

        // A single return keeps all outcomes on one path, so any new field added to the class must
        // also be checked above or equal values could differ in that field.
        return equal;
    }

    @Override
    public int hashCode() {
        // The usual 17/31 mixing runs over the same three fields that equals compares, so equal
        // values hash alike. For CONDITION_1, "1".hashCode() is 49, which gives 17*31+49 = 576,
        // then 576*31+0 = 17856, then 17856*31+0 = 553536.
        int hashCode = 17;
        hashCode = 31 * hashCode + this.conditionCode.hashCode();
        // Each flag adds 1 or 0. The fog term is multiplied by 31 once more, so fog changes the
        // hash by 31 and night by 1: CONDITION_1_FOG hashes to 553567 and CONDITION_1_NIGHT to
        // 553537.
        hashCode = 31 * hashCode + (this.fog ? 1 : 0);
        hashCode = 31 * hashCode + (this.night ? 1 : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        // Builds debug text listing all three fields; CONDITION_1_FOG prints as "conditionCode: 1,
        // Fog: true, Night: false".
        return "conditionCode: " + conditionCode + ", Fog: " + fog + ", Night: " + night;
    }
}
