/*
 * Lets the user walk the file system through a chain of list dialogs and pick a file.
 * listDirectory fills the entries array for the current directory and createDialog shows it. A tap
 * either relists a subdirectory and opens a fresh dialog, or reports the chosen file to the
 * registered listeners. The extension filter, .ttf by default, hides files that do not match but
 * keeps directories so the user can descend.
 */
package obtario.justled;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FileBrowser
{
    private final String logTag = getClass().getName();
    private final Activity activity;

    private ListenerList<FileSelectListener> fileSelectListeners = new ListenerList<FileSelectListener>();
    private ListenerList<DirectoryListener> directoryListeners = new ListenerList<DirectoryListener>();

    private String[] entries;
    private File currentDir;

    private boolean directoriesOnly;
    private String extensionFilter = ".ttf";

    /**
     * A start directory that does not exist is replaced by the external storage root, and the
     * first listing sets currentDir before createDialog reads it.
     */
    public FileBrowser(Activity activity, File startDir)
    {
        this.activity = activity;

        if (!startDir.exists()) {
            startDir = Environment.getExternalStorageDirectory();
        }
        listDirectory(startDir);
    }

    private void notifyFileSelected(final File file) {
        fileSelectListeners.fire(new ListenerList.Notifier<FileSelectListener>() {
            @Override
            public void notifyListener(FileSelectListener listener) {
                listener.onFileSelected(file);
            }
        });
    }

    /**
     * ".." stands for the parent; any other entry is a name inside currentDir.
     */
    private File resolveEntry(String entry) {
        return entry.equals("..") ? currentDir.getParentFile() : new File(currentDir, entry);
    }

    private void notifyDirectoryChanged(final File dir)
    {
        directoryListeners.fire(new ListenerList.Notifier<DirectoryListener>()
        {
            @Override
            public void notifyListener(DirectoryListener listener)
            {
                listener.onDirectoryChanged(dir);
            }
        });
    }

    /**
     * Builds the list in display order: ".." first when a parent exists, then the filtered names
     * in the order File.list returns them. If dir does not exist the list is empty; if File.list
     * returns null, only ".." remains.
     */
    private void listDirectory(File dir)
    {
        currentDir = dir;

        List<String> list = new ArrayList<String>();

        if (dir.exists())
        {
            File parent = dir.getParentFile();
            if (parent != null) // May be null if this is the root directory.
            {
                list.add("..");
            }

            // Unreadable entries are dropped. Otherwise a file passes when there is no filter or
            // its lowercased name ends with it, and readable directories pass in either mode.
            String[] dirEntries = dir.list(new FilenameFilter()
            {
                public boolean accept(File dir, String filename)
                {
                    boolean addFile = false;

                    File entry = new File(dir, filename);

                    if (entry.canRead())
                    {
                        if (directoriesOnly)
                        {
                            addFile = entry.isDirectory();
                        }
                        else
                        {
                            boolean extensionMatches = extensionFilter == null || filename.toLowerCase().endsWith(extensionFilter);
                            addFile = extensionMatches || entry.isDirectory();
                        }
                    }

                    return addFile;
                }
            });

            if (dirEntries != null)
            {
                Collections.addAll(list, dirEntries);
            }
        }
        entries = list.toArray(new String[list.size()]);

    }

    public Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(currentDir.getPath());

        if (directoriesOnly) {
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    notifyDirectoryChanged(currentDir);
                }
            });
        }

        // The click handler reads the entries field at click time, and listDirectory replaces that
        // array before the next dialog is built.
        builder.setItems(entries, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String entry = entries[which];
                File file = resolveEntry(entry);
                // Choosing a directory closes this dialog and opens a new one titled with the new
                // path, so browsing is a chain of dialogs rather than one updated list.
                if (file.isDirectory()) {
                    listDirectory(file);

                    dialog.cancel();
                    dialog.dismiss();
                    showDialog();
                } else {
                    notifyFileSelected(file);
                }
            }
        });

        return builder.create();
    }

    public interface FileSelectListener {
        void onFileSelected(File file);
    }

    public interface DirectoryListener {
        void onDirectoryChanged(File dir);
    }

    /**
     * Stored lowercased to match the lowercased file names in the filter; null turns filtering
     * off, so every readable file is listed.
     */
    public void setExtensionFilter(String extension) {
        extensionFilter = (extension != null) ? extension.toLowerCase() : null;
    }

    public void addFileSelectListener(FileSelectListener listener) {
        fileSelectListeners.add(listener);
    }

    public void showDialog() {
        createDialog().show();
    }
}
