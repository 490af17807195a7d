/*
 * Drives FileBrowser inside a Robolectric activity and reads its entries from the latest
 * AlertDialog's list adapter. One test checks what a folder lists and that ".." is left out at the
 * root "/". The other checks that picking a folder opens a new dialog for it, and that picking a
 * file passes that File to every registered listener.
 */
package obtario.justled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each entry's toString is taken as its label, which is the name shown in the dialog.
     */
    private static List<String> items(AlertDialog dialog) {
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i).toString());
        return items;
    }

    private static void pick(AlertDialog dialog, String item) {
        // The position comes from the label; a missing label would give index -1.
        dialog.getListView().performItemClick(null, items(dialog).indexOf(item), 0);
    }

    @Test
    public void listsSubfoldersAndTtfFilesWithParentExceptAtTheRoot() throws Exception {
        folder.newFolder("sub");
        folder.newFile("a.TTF");
        folder.newFile("b.txt");
        folder.newFile("c.ttf");
        FileBrowser browser = new FileBrowser(activity, folder.getRoot());
        browser.showDialog();
        List<String> items = items(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("..", items.get(0));
        // A set is compared because only the position of ".." is fixed; the other entries may come
        // in any order.
        assertEquals(new HashSet<>(Arrays.asList("..", "sub", "a.TTF", "c.ttf")), new HashSet<>(items));

        new FileBrowser(activity, new File("/")).showDialog();
        assertFalse(items(ShadowAlertDialog.getLatestAlertDialog()).contains(".."));
    }

    @Test
    public void pickingAFolderListsItAndPickingAFileTellsTheListeners() throws Exception {
        folder.newFolder("sub");
        File font = folder.newFile("sub/inner.ttf");
        final List<File> picked = new ArrayList<>();
        FileBrowser browser = new FileBrowser(activity, folder.getRoot());
        // Two listeners are added so the test can show that each one is told once.
        for (int i = 0; i < 2; i++) {
            browser.addFileSelectListener(new FileBrowser.FileSelectListener() {
                @Override
                public void onFileSelected(File file) {
                    picked.add(file);
                }
            });
        }
        browser.showDialog();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        pick(first, "sub");
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Opening a folder must show a new dialog rather than refill the old one.
        assertNotSame(first, second);
        assertEquals(Arrays.asList("..", "inner.ttf"), items(second));
        pick(second, "inner.ttf");
        // Two copies of the same File means both listeners got the pick.
        assertEquals(Arrays.asList(font, font), picked);
    }
}
