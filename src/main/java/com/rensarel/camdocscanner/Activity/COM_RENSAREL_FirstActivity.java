/*
 * Home screen that makes sure the storage folders exist, then shows saved documents from Folder1
 * and signatures from Folder2, each in two alternative grids. LoadData scans both folders into
 * fresh lists and builds the adapters on a background thread, and onPostExecute attaches them on
 * the UI thread. It starts from setView during onCreate and again from every onResume. The spinner
 * decides which document list backs the document grids: all files, or one kind picked by file name
 * prefix. The doc and signature buttons switch which section is visible and whether the centre
 * button opens the camera or the signature screen.
 */
package com.rensarel.camdocscanner.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensarel.camdocscanner.Adapter.COM_RENSAREL_DocAdapter;
import com.rensarel.camdocscanner.Adapter.COM_RENSAREL_FileModel;
import com.rensarel.camdocscanner.Adapter.COM_RENSAREL_SignAdapter;
import com.rensarel.camdocscanner.COM_RENSAREL_Utils;
import com.rensarel.camdocscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class COM_RENSAREL_FirstActivity extends AppCompatActivity {

    ImageView camera,doc,signature,menu1,menu2;
    LinearLayout layout1,layout2;
    /**
     * True while the documents section is shown, and it decides which screen the camera button
     * opens.
     */
    boolean isCamera = true;
    /**
     * docList holds every file in Folder1, and the next three lists hold subsets chosen by name
     * prefix. A file with none of the three prefixes appears only in docList.
     */
    ArrayList<COM_RENSAREL_FileModel> docList = new ArrayList<>();
    ArrayList<COM_RENSAREL_FileModel> IDcardList = new ArrayList<>();
    ArrayList<COM_RENSAREL_FileModel> singleList = new ArrayList<>();
    ArrayList<COM_RENSAREL_FileModel> photoList = new ArrayList<>();
    ArrayList<COM_RENSAREL_FileModel> signList = new ArrayList<>();
    /**
     * Both adapters of a pair get the same list. Only the third constructor argument, 1 or 2,
     * differs, matching grid1 and grid2.
     */
    COM_RENSAREL_DocAdapter COMPHOTONICDocAdapter1,COMPHOTONICDocAdapter2;
    COM_RENSAREL_SignAdapter COMPHOTONICSignAdapter1,COMPHOTONICSignAdapter2;
    GridView d_grid1,d_grid2,s_grid1,s_grid2;
    Context context;
    /**
     * Layout of each section: type for the documents, type2 for the signatures.
     */
    int type = 1, type2 = 1;
    Spinner sp_doc;
    /**
     * The order here sets the spinner index: 0 all, 1 ID card, 2 single, 3 ID photo.
     * onItemSelected and the Arrays.asList in LoadData both depend on this order.
     */
    String dtype[] = {"All Doc","ID Card","Single","ID Photo"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rensarel_activity_first);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The folders have to exist before setView starts the first scan. Otherwise listFiles
        // returns null and the lists stay empty.
        createFolder();

        setView();

        setClick();
    }

    public void setView(){

        context = this;

        camera = findViewById(R.id.camara);
        signature = findViewById(R.id.signature);
        doc = findViewById(R.id.doc);
        menu1 = findViewById(R.id.menu1);
        menu2 = findViewById(R.id.menu2);
        layout1 = findViewById(R.id.layou1);
        layout2 = findViewById(R.id.layou2);

        d_grid1 = findViewById(R.id.d_grid1);
        d_grid2 = findViewById(R.id.d_grid2);
        s_grid1 = findViewById(R.id.s_grid1);
        s_grid2 = findViewById(R.id.s_grid2);

        sp_doc = findViewById(R.id.sp_doc);

        ArrayAdapter aa = new ArrayAdapter( this,R.layout.com_rensarel_text_layout,dtype);
        sp_doc.setAdapter(aa);

        COM_RENSAREL_MainActivity.SetUILinear(this,doc,230,150,0);
        COM_RENSAREL_MainActivity.SetUILinear(this,signature,230,150,0);

        // Sizes are scaled from a 1080 by 1920 design. On a 720 by 1280 screen the width is
        // 720*190/1080 = 126, the height is 1280*190/1920 = 126 and the bottom margin is
        // 1280*68/1920 = 45. Multiplying before dividing keeps the integer result close to the
        // exact value.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 190/1080, getResources().getDisplayMetrics().heightPixels * 190/1920);
        params.setMargins(0,0,0,getResources().getDisplayMetrics().heightPixels * 68/1920);
        camera.setLayoutParams(params);

        // onResume starts another load, and it also runs after onCreate.
        new COM_RENSAREL_FirstActivity.LoadData().execute();

    }

    public void setClick(){

        sp_doc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                ((TextView) adapterView.getChildAt(0)).setPadding(0,0,30,0);

                // New adapters are built from whatever list fields exist at selection time. A
                // later LoadData swaps in new lists and rebuilds the adapters from the spinner
                // position itself.
                if (i == 0){

                    COMPHOTONICDocAdapter1 = new COM_RENSAREL_DocAdapter(context, docList, 1);
                    COMPHOTONICDocAdapter2 = new COM_RENSAREL_DocAdapter(context, docList, 2);

                }else if (i == 1){

                    COMPHOTONICDocAdapter1 = new COM_RENSAREL_DocAdapter(context, IDcardList, 1);
                    COMPHOTONICDocAdapter2 = new COM_RENSAREL_DocAdapter(context, IDcardList, 2);

                }else if (i == 2){

                    COMPHOTONICDocAdapter1 = new COM_RENSAREL_DocAdapter(context, singleList, 1);
                    COMPHOTONICDocAdapter2 = new COM_RENSAREL_DocAdapter(context, singleList, 2);

                }else if (i == 3){

                    COMPHOTONICDocAdapter1 = new COM_RENSAREL_DocAdapter(context, photoList, 1);
                    COMPHOTONICDocAdapter2 = new COM_RENSAREL_DocAdapter(context, photoList, 2);
                }

                d_grid1.setAdapter(COMPHOTONICDocAdapter1);
                d_grid2.setAdapter(COMPHOTONICDocAdapter2);

                COMPHOTONICDocAdapter1.notifyDataSetChanged();
                COMPHOTONICDocAdapter2.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isCamera = true;
                camera.setImageResource(R.drawable.camera);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.INVISIBLE);
            }
        });

        signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCamera = false;
                camera.setImageResource(R.drawable.sign);
                layout2.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.INVISIBLE);
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The target screen follows the section picked last with the doc or signature
                // button.
                if (isCamera) {
                    startActivity(new Intent(COM_RENSAREL_FirstActivity.this,COM_RENSAREL_CameraActivity.class));
                } else {
                    startActivity(new Intent(COM_RENSAREL_FirstActivity.this,COM_RENSAREL_signatureActivity.class));
                }
            }
        });

        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // type records which document grid is visible: 1 shows d_grid1 and 2 shows
                // d_grid2. Each click swaps the two and changes the menu icon.
                if (type == 1){
                    type = 2;
                    d_grid2.setVisibility(View.VISIBLE);
                    d_grid1.setVisibility(View.GONE);
                    menu1.setImageResource(R.drawable.list_unpress);
                }else {
                    type = 1;
                    d_grid2.setVisibility(View.GONE);
                    d_grid1.setVisibility(View.VISIBLE);
                    menu1.setImageResource(R.drawable.menu_unpress);
                }
            }
        });

        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // type2 does the same for the signature grids.
                if (type2 == 1){
                    type2 = 2;
                    s_grid2.setVisibility(View.VISIBLE);
                    s_grid1.setVisibility(View.GONE);
                    menu2.setImageResource(R.drawable.list_unpress);
                }else {
                    type2 = 1;
                    s_grid2.setVisibility(View.GONE);
                    s_grid1.setVisibility(View.VISIBLE);
                    menu2.setImageResource(R.drawable.menu_unpress);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from the camera, filter or signature screens rescans the folders, so newly
        // saved files appear.
        new COM_RENSAREL_FirstActivity.LoadData().execute();
    }

    /**
     * Returns a model for each non-directory entry, in the order listFiles gives, which is not
     * sorted. If listFiles returns null, for example when the folder is missing, the result is an
     * empty list.
     */
    public ArrayList<COM_RENSAREL_FileModel> get_Files(String folder) {

        ArrayList<COM_RENSAREL_FileModel> imgList = new ArrayList<>();
        File f = new File(folder);
        File[] files = f.getAbsoluteFile().listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];

                if (!file.isDirectory()) {

                    imgList.add(new COM_RENSAREL_FileModel(file.getName(), file.getAbsolutePath()));
                }
            }
        }

        return imgList;

    }

    /**
     * Appends to the four list fields rather than replacing them, so the caller must reset them
     * first. The prefix checks run in order and the first match wins. For example, IDPhoto_x.jpg
     * fails the IDCard and Single checks and lands in photoList. Each file gets separate model
     * objects in docList and in its subset.
     */
    public void getDocuments(String folder) {
        File f = new File(folder);
        File[] files = f.getAbsoluteFile().listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];

                if (!file.isDirectory()) {

                    docList.add(new COM_RENSAREL_FileModel(file.getName(), file.getAbsolutePath()));

                    if (file.getName().startsWith("IDCard")){
                        IDcardList.add(new COM_RENSAREL_FileModel(file.getName(), file.getAbsolutePath()));

                    }else if (file.getName().startsWith("Single")){
                        singleList.add(new COM_RENSAREL_FileModel(file.getName(), file.getAbsolutePath()));

                    }else if (file.getName().startsWith("IDPhoto")){
                        photoList.add(new COM_RENSAREL_FileModel(file.getName(), file.getAbsolutePath()));
                    }
                }
            }
        }
    }

    /**
     * The scan and adapter building run off the UI thread, and the adapters are attached to the
     * grids only in onPostExecute.
     */
    private class LoadData extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {

            // Each load fills new lists, because getDocuments appends rather than replaces. A
            // second load so does not add to the first one's, and the grids keep the lists they
            // show until onPostExecute attaches these.
            docList = new ArrayList<>();
            singleList = new ArrayList<>();
            IDcardList = new ArrayList<>();
            photoList = new ArrayList<>();

            getDocuments(COM_RENSAREL_Utils.Folder1);

            // signList is replaced as a whole, because get_Files builds a new list each call.
            signList = get_Files(COM_RENSAREL_Utils.Folder2);

            if (docList != null) {
                // The document grids keep the kind that the spinner shows, also after a reload.
                ArrayList<COM_RENSAREL_FileModel> shown = Arrays.asList(docList, IDcardList, singleList, photoList).get(sp_doc.getSelectedItemPosition());
                COMPHOTONICDocAdapter1 = new COM_RENSAREL_DocAdapter(context, shown, 1);
                COMPHOTONICDocAdapter2 = new COM_RENSAREL_DocAdapter(context, shown, 2);
            }

            if (signList != null) {
                // As with the documents, grid1 and grid2 get the same signature list and differ
                // only in the layout argument.
                COMPHOTONICSignAdapter1 = new COM_RENSAREL_SignAdapter(context, signList, 1);
                COMPHOTONICSignAdapter2 = new COM_RENSAREL_SignAdapter(context, signList, 2);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // The dialog appears on the UI thread before the scan starts and is dismissed only
            // after all four grids have their adapters.
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The grids are views, so they are set here on the UI thread and not in
            // doInBackground.
            s_grid1.setAdapter(COMPHOTONICSignAdapter1);
            s_grid2.setAdapter(COMPHOTONICSignAdapter2);

            d_grid1.setAdapter(COMPHOTONICDocAdapter1);
            d_grid2.setAdapter(COMPHOTONICDocAdapter2);

            progressDialog.dismiss();
        }
    }

    /**
     * Folder1 and Folder2 are created only if the base path already existed or was created. The
     * results of creating the two subfolders are not checked, but a missing folder just makes the
     * scans return empty lists.
     */
    public void createFolder(){

        File folder = new File(COM_RENSAREL_Utils.path);

        boolean success = true;

        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (success) {

            File folder1 = new File(COM_RENSAREL_Utils.Folder1);

            if (!folder1.exists()) {
                folder1.mkdirs();
            }

            File folder2 = new File(COM_RENSAREL_Utils.Folder2);

            if (!folder2.exists()) {
                folder2.mkdirs();
            }

        }
    }
}
