package app.livevideo.calls.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Saved favourite videos. Columns 1, 2 and 3 of every row are the video id, the title and the
 * third value given to addFavourite.
 */
public class FavouriteDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "favourites";

    public FavouriteDatabase(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT UNIQUE, title TEXT, published TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Returns false, inserting nothing, when the id is already saved. */
    public boolean addFavourite(String videoId, String title, String published) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("title", title);
        values.put("published", published);
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /** Returns the number of rows deleted. */
    public int removeFavourite(String videoId) {
        return getWritableDatabase().delete(TABLE, "video_id = ?", new String[]{videoId});
    }

    public Cursor getFavourite(String videoId) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE video_id = ?", new String[]{videoId});
    }

    public Cursor getAllFavourites() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE, null);
    }
}
