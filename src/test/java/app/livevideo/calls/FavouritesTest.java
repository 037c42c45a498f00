/*
 * Covers saving a favourite from the detail screen, listing favourites on the screen reached from
 * the drawer, the row options popup, and FavouriteDatabase itself. Tests write rows directly
 * through FavouriteDatabase, reopen screens to see them, and query the database after each screen
 * action, so screens and database must agree on the video id as the key.
 */
package app.livevideo.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import app.livevideo.calls.Activity.FavouriteVideos;
import app.livevideo.calls.utils.FavouriteDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTestBase {

    private static int heart(SingleVideoActivity detail) {
        // Identifies the heart image by the drawable resource it was created from.
        return shadowOf(((ImageView) detail.findViewById(R.id.fav_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void heartAndLabelToggleTheFavourite() {
        SingleVideoActivity detail = openDetail();
        assertEquals("Add in Favourite", text(detail, R.id.fav_txt));
        detail.findViewById(R.id.fav_img).performClick();
        // A tap on the heart saves the video and turns it dark red.
        assertEquals(R.drawable.heart_dark_red, heart(detail));
        assertEquals("Added in Favourite\nClick me to Remove", text(detail, R.id.fav_txt));
        assertEquals(1, new FavouriteDatabase(app).getFavourite("GNATMuDJawT").getCount());

        // Reopening with the same Intent finds the saved row, so the heart starts dark and the
        // label says the video is already saved.
        SingleVideoActivity reopened = start(SingleVideoActivity.class, detail.getIntent());
        assertEquals(R.drawable.heart_dark_red, heart(reopened));
        assertEquals("I'm Already in Favourite\nClick me to Remove", text(reopened, R.id.fav_txt));

        // The label toggles too: it removes the row, lightens the heart and shows a notice that
        // reverts to the add label after 2000 ms.
        reopened.findViewById(R.id.fav_txt).performClick();
        assertEquals(R.drawable.heart_light_red, heart(reopened));
        assertEquals("Removed from Favourite", text(reopened, R.id.fav_txt));
        advance(2000);
        assertEquals("Add in Favourite", text(reopened, R.id.fav_txt));
        assertEquals(0, new FavouriteDatabase(app).getFavourite("GNATMuDJawT").getCount());
    }

    private FavouriteVideos openFavourites() {
        MainActivity main = launchMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_fav, 0);
        return start(FavouriteVideos.class, nextStarted());
    }

    @Test
    public void drawerOpensFavouritesWhichListsSavedVideos() {
        FavouriteVideos empty = openFavourites();
        // An empty table gives a notice instead of rows.
        assertEquals("No Favourite Videos", ShadowToast.getTextOfLatestToast());
        new FavouriteDatabase(app).addFavourite("id-one", "First", "1 Jan 2026 ");
        new FavouriteDatabase(app).addFavourite("id-two", "Second", "2 Feb 2026 ");

        FavouriteVideos favourites = openFavourites();
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // A row reads as title, an empty duration, the saved third value and a fixed label, and
        // the second saved video is the second row.
        assertEquals("Second||2 Feb 2026 |My Favourite Videos|", row(list, 1));
        // Each of these four views in the row opens the player with that row's video id.
        for (int id : new int[]{R.id.grid_image, R.id.info_text, R.id.myduration, R.id.myviews}) {
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(id).performClick();
            Intent play = nextStarted();
            assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
            assertEquals("id-two", play.getStringExtra("videoId"));
        }

        clickUp(favourites.findViewById(R.id.toolbar));
        assertTrue(favourites.isFinishing());
        // Up finishes only the favourites screen it was pressed on; the one opened earlier stays.
        assertFalse(empty.isFinishing());
    }

    private static PopupMenu options(RecyclerView list, int position) {
        row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mores).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static boolean choose(PopupMenu popup, int id) {
        // Calls the popup's listener directly with the chosen item and returns what it returns.
        return shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    @Test
    public void optionsPopupSharesAndRemoves() {
        new FavouriteDatabase(app).addFavourite("id-one", "First", "1 Jan 2026 ");
        new FavouriteDatabase(app).addFavourite("id-two", "Second", "2 Feb 2026 ");
        FavouriteVideos favourites = openFavourites();
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        PopupMenu popup = options(list, 0);
        assertEquals("Remove Favourite", popup.getMenu().findItem(R.id.nav_fav).getTitle());

        // Share reports the item handled and wraps a send Intent in a chooser whose text holds the
        // video's watch link and the app's listing.
        assertTrue(choose(popup, R.id.nav_share));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("https://www.youtube.com/watch?v=id-one"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=app.livevideo.calls"));

        choose(popup, R.id.nav_fav);
        assertEquals("Removed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new FavouriteDatabase(app).getAllFavourites().getCount());
        // the row leaves the list, and the next one takes its place
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(row(list, 0).startsWith("Second|"));

        // a row whose video is no longer saved stays
        new FavouriteDatabase(app).removeFavourite("id-two");
        // Removing a row no longer in the table deletes nothing, so the screen says so and keeps
        // the row.
        choose(options(list, 0), R.id.nav_fav);
        assertEquals("Not Removed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void databaseKeepsOneRowAnIdAndCountsRemovals() {
        FavouriteDatabase database = new FavouriteDatabase(app);
        // The first insert succeeds; a second with the same id is ignored whatever its other
        // values.
        assertTrue(database.addFavourite("id-one", "First", "third"));
        assertFalse(database.addFavourite("id-one", "Other", "other"));
        // An unknown id deletes zero rows and raises no error.
        assertEquals(0, database.removeFavourite("unknown"));
        Cursor rows = database.getAllFavourites();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("id-one|First|third", rows.getString(1) + "|" + rows.getString(2) + "|" + rows.getString(3));
        assertEquals(1, database.removeFavourite("id-one"));
    }
}
