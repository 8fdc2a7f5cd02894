/*
 * Lets the user browse the device's storage and pick files. onCreate reads the limits from the
 * Intent, sets up the list and either shows the root folder or asks for the storage permission
 * first. showDir fills the files list for one folder and refreshes the adapter. onFileClicked
 * either enters a folder or ticks and unticks a file in the selected list, which is kept across
 * folders. confirm returns the selection as the result, and onBackPressed climbs back toward the
 * root before closing.
 */
package com.prideren.filepicker.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.filepicker.FilePicker;
import com.prideren.filepicker.model.EssFile;
import com.prideren.filepicker.util.FileUtils;
import com.prideren.im.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Browses the device's storage folder by folder (folders first, then files, by name; hidden ones
 * left out) and lets the user tick files of the allowed types and size up to the allowed count.
 * 确定 returns them as EssFiles.
 */
public class SelectFileByBrowserActivity extends AppCompatActivity {

    /**
     * Extra keys read in onCreate; the caller fills them when starting this screen.
     */
    public static final String EXTRA_MAX_COUNT = "extra_max_count";
    public static final String EXTRA_MAX_SIZE = "extra_max_size";
    public static final String EXTRA_FILE_TYPES = "extra_file_types";
    /**
     * Matched in onRequestPermissionsResult to find the storage permission answer.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 0x10;

    private int maxCount;
    private long maxFileSize;
    private String[] fileTypes;
    private File rootDir;
    private File currentDir;
    /**
     * Entries of the folder now shown; a list position indexes this list directly.
     */
    private final List<File> files = new ArrayList<>();
    /**
     * Ticked files from any folder; an ArrayList because putParcelableArrayListExtra needs one.
     */
    private final ArrayList<EssFile> selected = new ArrayList<>();
    private FileAdapter adapter;
    private TextView pathTextView;
    private TextView confirmButton;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 10);
        maxFileSize = intent.getLongExtra(EXTRA_MAX_SIZE, Long.MAX_VALUE);
        fileTypes = intent.getStringArrayExtra(EXTRA_FILE_TYPES);

        pathTextView = findViewById(R.id.file_browser_path);
        confirmButton = findViewById(R.id.file_browser_confirm);
        emptyView = findViewById(R.id.file_browser_empty);
        ListView listView = findViewById(R.id.file_browser_list);
        adapter = new FileAdapter();
        listView.setAdapter(adapter);
        // The click position is an index into files, which the adapter shows in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> onFileClicked(files.get(position)));
        findViewById(R.id.file_browser_back).setOnClickListener(v -> onBackPressed());
        confirmButton.setOnClickListener(v -> confirm());
        // Run once before anything is ticked, so the button starts disabled and reads "确定".
        refreshConfirm();

        rootDir = Environment.getExternalStorageDirectory();
        if (rootDir == null || !rootDir.exists()) {
            // Falls back to the app's private files folder when external storage is missing.
            rootDir = getFilesDir();
        }
        // Listing waits for the permission answer when it is not yet granted; until then the list
        // stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showDir(rootDir);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty result array, as when the request is cut short, is treated as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showDir(rootDir);
            } else {
                Toast.makeText(this, "没有存储权限，无法读取文件", Toast.LENGTH_SHORT).show();
                // When permission is denied, the app's own files folder is shown instead, since it
                // needs no permission.
                showDir(getFilesDir());
            }
        }
    }

    private void showDir(File dir) {
        currentDir = dir;
        // The list is cleared before refilling, so nothing from the previous folder is left.
        files.clear();
        // listFiles gives null for an unreadable folder, which then shows as empty.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Files are skipped when they are hidden or their name starts with a dot.
                if (child.isHidden() || child.getName().startsWith(".")) {
                    continue;
                }
                // Folders are always kept whatever the type filter, so the user can still walk
                // into them.
                if (child.isDirectory() || FileUtils.matchesTypes(child.getAbsolutePath(), fileTypes)) {
                    files.add(child);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Folders sort before files; within each group names compare ignoring case, e.g.
                // "b.txt" comes after "A.pdf".
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        pathTextView.setText(dir.getAbsolutePath());
        // The empty view shows only when the folder has nothing to list.
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onFileClicked(File file) {
        if (file.isDirectory()) {
            showDir(file);
            return;
        }
        EssFile essFile = new EssFile(file);
        // A new EssFile is used for the lookup, so contains and remove go by EssFile's equals.
        if (selected.contains(essFile)) {
            // Unticking skips the size and count checks.
            selected.remove(essFile);
        } else {
            // Size is checked before count; e.g. with maxCount 3 and three ticked, a fourth file
            // that is small enough still gets the count toast.
            if (file.length() > maxFileSize) {
                Toast.makeText(this, "文件大小不能超过" + Formatter.formatFileSize(this, maxFileSize), Toast.LENGTH_SHORT).show();
                return;
            }
            if (selected.size() >= maxCount) {
                Toast.makeText(this, "最多选择" + maxCount + "个文件", Toast.LENGTH_SHORT).show();
                return;
            }
            // The stored EssFile is marked checked, so the returned items carry that state.
            essFile.setChecked(true);
            selected.add(essFile);
        }
        adapter.notifyDataSetChanged();
        refreshConfirm();
    }

    private void refreshConfirm() {
        confirmButton.setEnabled(!selected.isEmpty());
        // Shows the count against the limit, e.g. "确定(2/9)".
        confirmButton.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + "/" + maxCount + ")");
    }

    private void confirm() {
        // The button is disabled while nothing is ticked; this also guards a call made some other
        // way.
        if (selected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(FilePicker.EXTRA_RESULT_SELECTION, selected);
        // RESULT_OK is set only here; leaving by back gives the caller no result data.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Back goes up one folder until the storage root is reached.
     */
    @Override
    public void onBackPressed() {
        // Climbs up only while the current folder is below the root by path prefix and has a
        // parent, e.g. root /sdcard and current /sdcard/Download goes back to /sdcard. At the root
        // the activity closes.
        if (currentDir != null && rootDir != null && !currentDir.equals(rootDir) && currentDir.getParentFile() != null
                && currentDir.getAbsolutePath().startsWith(rootDir.getAbsolutePath())) {
            showDir(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    private class FileAdapter extends BaseAdapter {
        /**
         * One date format per adapter, reused for every row's modified time.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public File getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and every field below is reset so none of the old file's
            // data is left.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectFileByBrowserActivity.this).inflate(R.layout.item_file_browser, parent, false);
            }
            File file = files.get(position);
            TextView icon = convertView.findViewById(R.id.file_browser_icon);
            TextView name = convertView.findViewById(R.id.file_browser_name);
            TextView info = convertView.findViewById(R.id.file_browser_info);
            CheckBox check = convertView.findViewById(R.id.file_browser_check);
            name.setText(file.getName());
            if (file.isDirectory()) {
                icon.setText("目录");
                // The count covers every entry, hidden ones included, and an unreadable folder
                // shows 0.
                String[] children = file.list();
                info.setText((children == null ? 0 : children.length) + "项");
                check.setVisibility(View.GONE);
            } else {
                String extension = FileUtils.getExtension(file.getName());
                // The icon shows the upper-case extension, with Locale.US so case mapping does not
                // vary with the device language, or "文件" when there is none.
                icon.setText(extension.isEmpty() ? "文件" : extension.toUpperCase(Locale.US));
                info.setText(Formatter.formatFileSize(SelectFileByBrowserActivity.this, file.length())
                        + "  " + format.format(new Date(file.lastModified())));
                check.setVisibility(View.VISIBLE);
                // The checkbox state comes from selected, so ticks stay right after scrolling or
                // changing folder.
                check.setChecked(selected.contains(new EssFile(file)));
            }
            return convertView;
        }
    }
}
