/*
 * Lets the user browse external storage, starting at the storage root. listDirectory fills the
 * list for one directory with folders first and then files, each group sorted, leaving out hidden
 * entries. When the intent carries a "FileChooserExtensions" list, a FileChooserFilter limits what
 * listFiles returns. The back key and the up arrow both step to the parent folder, and at the root
 * they end the screen with result code 98 and "ResultFileChooser" false; taps on entries go to
 * FileChooserItemClickListener.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import app.listeners.FileChooserFilter;
import app.listeners.FileChooserItemClickListener;
import app.listing.FileChooserAdapter;
import app.util3.SortableItem;

import br.com.ixdavel.ctncar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileChooserActivity extends AppCompatActivity {
    public ListView listView;
    public FileChooserAdapter fileAdapter;
    /**
     * Only navigateUp changes this, and it always relists the new folder.
     */
    public File currentDir; 
    public final FileChooserItemClickListener itemClickListener =  new FileChooserItemClickListener(this);
    public ArrayList extensions;
    public FileChooserFilter fileFilter;

    static {
        // Runs once when the class loads, letting AppCompat use vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_chooser_ativity);

        listView = (ListView) findViewById(R.id.LV_Arquivos);
        listView.setOnItemClickListener(itemClickListener);
        
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        if(b != null){
            if(b.getStringArrayList("FileChooserExtensions") != null){
                this.extensions = b.getStringArrayList("FileChooserExtensions");
                // The filter exists only when an extension list was passed; without it every entry
                // is listed.
                fileFilter = new FileChooserFilter(this);
            }
        }
        
        currentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        listDirectory(currentDir);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateUp();
            // super is skipped for back, so navigateUp alone decides whether the screen finishes.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            navigateUp();
        return super.onOptionsItemSelected(item);
    }

    public final void listDirectory(File dir) {
        File[] dirs;

        if (fileFilter != null)
            dirs = dir.listFiles(fileFilter);
        else
            dirs = dir.listFiles();
        
        ActionBar actionBar = getSupportActionBar();
        String title = dir.getName() + "/";
        actionBar.setTitle(title);

        ArrayList<SortableItem> directories = new ArrayList<SortableItem>();
        ArrayList<SortableItem> files = new ArrayList<SortableItem>();

        // A null dirs makes the loop throw, and the catch keeps whatever was collected, so an
        // unreadable folder shows as an empty list.
        try {
            for (File file : dirs) {
                // Hidden files and hidden folders are both dropped; everything else goes to files
                // or directories.
                if (!file.isDirectory() || file.isHidden()) {
                    if(!file.isHidden()) 
                        files.add(new SortableItem(file.length(), file.getName(), file.getAbsolutePath(), false));
                } 
                else 
                    directories.add(new SortableItem(file.length(), file.getName(), file.getAbsolutePath(), true));
            }
        } 
        catch (Exception e) {
            e.printStackTrace(); // dirs is null when the directory can't be read
        }

        Collections.sort(directories);
        Collections.sort(files);
        // Folders come first because the sorted files are appended after the sorted directories.
        directories.addAll(files);
        
        this.fileAdapter = new FileChooserAdapter(this, directories);
        this.listView.setAdapter(this.fileAdapter);
    }

    public final void navigateUp() {
        // Évitar navegação acima da pasta raiz
        if (currentDir.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath()) || currentDir.getParentFile() == null) {
            Intent intent = new Intent();
            intent.putExtra("ResultFileChooser", false);
            setResult(98, intent);
            finish();               
        }
        else {
            currentDir = currentDir.getParentFile();
            listDirectory(currentDir);                
        }
    }
}
