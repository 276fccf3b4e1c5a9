package gr.fenvomex.freemeteo.model.date.week;

/**
 * A week of a month: its number (from 1), its first and last day of the month, and whether it is
 * the picker's start week.
 */
public class WeekDateViewModel {

    private int week;
    private int firstDay;
    private int lastDay;
    private boolean selected;

    public WeekDateViewModel(int week, int firstDay, boolean selected) {
        this.week = week;
        this.firstDay = firstDay;
        this.lastDay = firstDay;
        this.selected = selected;
    }

    public int getWeek() {
        return week;
    }

    public int getFirstDay() {
        return firstDay;
    }

    public int getLastDay() {
        return lastDay;
    }

    public void setLastDay(int lastDay) {
        this.lastDay = lastDay;
    }

    public boolean isSelected() {
        return selected;
    }
}
