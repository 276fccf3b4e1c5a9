package gr.fenvomex.freemeteo.domain.entity.weather;

/**
 * The weather behind a place's background: the server's background condition code, whether it is
 * night there and whether a weather station reports for the place. Built with {@link Builder}.
 */
public class BackgroundCondition {

    private final boolean stationCodeExists;
    private final int conditionCode;
    private final boolean night;

    private BackgroundCondition(boolean stationCodeExists, int conditionCode, boolean night) {
        this.stationCodeExists = stationCodeExists;
        this.conditionCode = conditionCode;
        this.night = night;
    }

    public boolean isStationCodeExists() {
        return stationCodeExists;
    }

    public int getConditionCode() {
        return conditionCode;
    }

    public boolean isNight() {
        return night;
    }

    public static class Builder {

        private boolean stationCodeExists;
        private int conditionCode;
        private boolean night;

        public Builder stationCodeExists(boolean stationCodeExists) {
            this.stationCodeExists = stationCodeExists;
            return this;
        }

        public Builder conditionCode(int conditionCode) {
            this.conditionCode = conditionCode;
            return this;
        }

        public Builder setNight(boolean night) {
            this.night = night;
            return this;
        }

        public BackgroundCondition build() {
            return new BackgroundCondition(stationCodeExists, conditionCode, night);
        }
    }
}
