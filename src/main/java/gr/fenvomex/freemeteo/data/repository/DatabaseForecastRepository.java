/*
 * Favourites live in a FavoriteLocations table in the database ActiveAndroid holds open. Every
 * call reaches it through database(), which creates the table if needed, so no setup call has to
 * come first. Both methods wrap their SQL in Observable.fromCallable, so nothing touches the
 * database until subscription, and the work then runs on the subscribing thread. Reads sort by
 * rowid descending, and that sort, with the unique PointId that INSERT OR REPLACE relies on, puts
 * the most recent save first.
 */
package gr.fenvomex.freemeteo.data.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;

import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The favourite places, in the database that {@link ActiveAndroid#initialize} opened. Saving a
 * place again moves it to the top.
 */
public class DatabaseForecastRepository {

    public Observable<List<ForecastLocation>> getFavoriteLocations() {
        return Observable.fromCallable(new Callable<List<ForecastLocation>>() {
            @Override
            public List<ForecastLocation> call() {
                List<ForecastLocation> favorites = new ArrayList<>();
                // The column indexes 0 to 4 read below follow this SELECT list, so changing its
                // order changes what each getter reads.
                Cursor cursor = database().rawQuery("SELECT PointId, Name, County, Country, PointType"
                        + " FROM FavoriteLocations ORDER BY rowid DESC", null);
                try {
                    while (cursor.moveToNext()) {
                        // PointType may be NULL, so isNull is checked before getLong to keep a
                        // missing type as null instead of reading it as a number. Every row read
                        // here is flagged as saved.
                        favorites.add(new ForecastLocation(cursor.getLong(0), cursor.getString(1),
                                cursor.getString(2), cursor.getString(3),
                                cursor.isNull(4) ? null : cursor.getLong(4), true));
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    cursor.close();
                }
                return favorites;
            }
        });
    }

    public Observable<ForecastLocation> saveFavoriteLocation(final ForecastLocation forecastLocation) {
        return Observable.fromCallable(new Callable<ForecastLocation>() {
            @Override
            public ForecastLocation call() {
                // REPLACE deletes the old row, so the new one gets the highest rowid.
                database().execSQL("INSERT OR REPLACE INTO FavoriteLocations (PointId, Name, County, Country,"
                                + " PointType) VALUES (?, ?, ?, ?, ?)",
                        new Object[]{forecastLocation.getPointId(), forecastLocation.getName(),
                                forecastLocation.getCounty(), forecastLocation.getCountry(),
                                forecastLocation.getPointType()});
                // Runs only after execSQL succeeds; if the write throws, the passed object stays
                // unflagged and the Observable ends with the error.
                forecastLocation.setSavedSearchResult(true);
                return forecastLocation;
            }
        });
    }

    /**
     * The CREATE TABLE IF NOT EXISTS runs on every access and does nothing once the table exists.
     * The UNIQUE constraint on PointId is what lets INSERT OR REPLACE find the old row of a place.
     */
    private static SQLiteDatabase database() {
        SQLiteDatabase database = ActiveAndroid.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS FavoriteLocations (PointId INTEGER UNIQUE NOT NULL,"
                + " Name TEXT, County TEXT, Country TEXT, PointType INTEGER)");
        return database;
    }
}
