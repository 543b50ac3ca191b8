/*
 * Shows the shared bitmap from COM_RENSAREL_Utils.cBitmap and gives a horizontal list adapter the
 * ids 0 to 16, that bitmap and a getFilter callback. Each id the callback receives goes to
 * setFilter, which has Glide load the matching filtered copy into the main ImageView. The done
 * button saves whatever bitmap the ImageView holds at that moment, so the file gets the last
 * filter the user chose. setView has to run before the adapter is built, because it fills in
 * context, cropBitmap and recyclerView.
 */
package com.rensarel.camdocscanner.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensarel.camdocscanner.Adapter.COM_RENSAREL_ImageFilterAdapter;
import com.rensarel.camdocscanner.COM_RENSAREL_Utils;
import com.rensarel.camdocscanner.R;
import com.uvstudio.him.photofilterlibrary.PhotoFilter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the cropped image from COM_RENSAREL_Utils.cBitmap, lets the user pick one of 17 filters,
 * then saves the displayed result as a JPEG in Folder1 and opens the preview screen.
 */
public class COM_RENSAREL_FilterActivity extends AppCompatActivity {

    /**
     * done is an ImageView that works as the save button.
     */
    ImageView imageView,done;
    /**
     * One PhotoFilter is created in setView and reused for every selection.
     */
    PhotoFilter photoFilter;
    RecyclerView recyclerView;
    Context context;
    /**
     * This is the unfiltered source. Every case in setFilter starts from it, not from the image on
     * screen, so choosing a second filter replaces the first instead of stacking on it.
     */
    Bitmap cropBitmap;
    int filterid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_rensarel_activity_filter);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // If the adapter were built first, it would get a null context, a null bitmap and a null
        // recyclerView.
        setView();

        // Each id matches one case in setFilter, and id 0 means the unfiltered original. A new id
        // needs a new case there, or choosing it does nothing.
        Integer[] imageArray = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16};

        // The callback forwards the chosen id to setFilter. If that call throws, the stack trace
        // is printed and the image on screen stays as it was.
        COM_RENSAREL_ImageFilterAdapter COMPHOTONICImageFilterAdapter = new COM_RENSAREL_ImageFilterAdapter(context, new getFilter() {
            @Override
            public void getFilterId(int filterid) {
                try {
                    setFilter(filterid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, imageArray,cropBitmap);

        recyclerView.setAdapter(COMPHOTONICImageFilterAdapter);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // The stamp takes the seconds, so two saves in the same minute keep two files.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy_HHmmss", Locale.getDefault());
                    String currentDateandTime = sdf.format(new Date());

                    // If DType is not 1, 2 or 3, prefix stays null, and string concatenation puts
                    // the text "null" at the start of the file name.
                    String prefix = null;

                    if (COM_RENSAREL_Utils.DType == 1) {

                        // These prefixes must stay in step with the startsWith checks in
                        // COM_RENSAREL_FirstActivity.getDocuments, which sort saved files into the
                        // document categories by name.
                        prefix = "IDCard_";

                    } else if (COM_RENSAREL_Utils.DType == 2) {

                        prefix = "Single_";

                    } else if (COM_RENSAREL_Utils.DType == 3) {

                        prefix = "IDPhoto_";
                    }
                    // The name is the prefix, then day, month and two-digit year, an underscore,
                    // then hour, minute and second, then ".jpg", for example Single_ followed by
                    // ddMMyy_HHmmss.
                    String outPath = COM_RENSAREL_Utils.Folder1+"/"+prefix + currentDateandTime + ".jpg";

                    // The pixels come from the ImageView rather than from cropBitmap, so the file
                    // holds the filtered image the user is looking at.
                    BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                    Bitmap bitmap = drawable.getBitmap();

                    FileOutputStream outputStream = new FileOutputStream(outPath);
                    // JPEG quality is on a 0 to 100 scale, so 95 keeps almost full quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                    // The stream is closed before the preview starts, so the file is fully written
                    // by the time the preview opens it by path.
                    outputStream.close();

                    Intent intent = new Intent(context, COM_RENSAREL_PreviewActivity.class);
                    intent.putExtra("imagePath", outPath);
                    startActivity(intent);
                    // finish takes this screen off the back stack, so pressing Back in the preview
                    // does not return to the filter choice.
                    finish();

                } catch (IOException e) {

                    // If the output file cannot be opened or written, the screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the fields that onCreate and setFilter rely on, shows the unfiltered image and sets
     * the list to scroll horizontally.
     */
    public void setView(){

        context = this;
        photoFilter = new PhotoFilter();

        // This reads a shared static reference, so an earlier screen must have set cBitmap before
        // this one opens.
        cropBitmap = COM_RENSAREL_Utils.cBitmap;

        imageView = findViewById(R.id.imageview);

        done = findViewById(R.id.done);

        imageView.setImageBitmap(cropBitmap);


         recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(COM_RENSAREL_FilterActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);

        COM_RENSAREL_MainActivity.SetUILinear(context,findViewById(R.id.layout_btm),1080,380,0);

    }

    /**
     * The adapter receives this callback and reports the chosen filter id through it.
     */
    public interface getFilter {
        void getFilterId(int filterid);
    }

    /**
     * Each case applies one PhotoFilter method to cropBitmap and hands the result to Glide.
     * Exceptions are swallowed, so a failing filter leaves the previous image on screen. An id
     * outside 0 to 16 matches no case and changes nothing.
     */
    public void setFilter(int filterid){

        switch (filterid) {

            case 0:
                try {
                    // Loading the original bitmap undoes whatever filter was shown before.
                    Glide.with(context).load(cropBitmap).into(imageView);
                } catch (Exception e1) {}
                break;

            case 1:
                try {
                    Glide.with(context).load(photoFilter.one(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 2:
                try {

                    Glide.with(context).load(photoFilter.two(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 3:
                try {

                    Glide.with(context).load(photoFilter.three(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 4:
                try {

                    Glide.with(context).load(photoFilter.four(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 5:
                try {

                    Glide.with(context).load(photoFilter.five(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 6:
                try {

                    Glide.with(context).load(photoFilter.six(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 7:
                try {

                    Glide.with(context).load(photoFilter.seven(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 8:
                try {

                    Glide.with(context).load(photoFilter.eight(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 9:
                try {

                    Glide.with(context).load(photoFilter.nine(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 10:
                try {

                    Glide.with(context).load(photoFilter.ten(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 11:
                try {

                    Glide.with(context).load(photoFilter.eleven(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 12:
                try {

                    Glide.with(context).load(photoFilter.twelve(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 13:
                try {

                    Glide.with(context).load(photoFilter.thirteen(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 14:
                try {

                    Glide.with(context).load(photoFilter.fourteen(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 15:
                try {

                    Glide.with(context).load(photoFilter.fifteen(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

            case 16:
                try {

                    Glide.with(context).load(photoFilter.sixteen(context,cropBitmap)).into(imageView);
                } catch (Exception e1) {}
                break;

        }

    }

}
