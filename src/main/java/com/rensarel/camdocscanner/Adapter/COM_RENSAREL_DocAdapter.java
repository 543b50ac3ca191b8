/*
 * Feeds a list of scanned files to a list view. Each row is a fresh layout in which both
 * sub-layouts are sized and filled with the same file's image and name, and only the one picked by
 * type is made visible. A tap on a row opens a dialog whose four buttons act on that row's path:
 * share the image, delete the file after a yes/no confirmation, open it in
 * COM_RENSAREL_PreviewActivity, or wrap it in a PDF through sharePDF. Filelist is the caller's own
 * list, so deleteImage removing an entry and calling notifyDataSetChanged is what makes the view
 * redraw without it.
 */
package com.rensarel.camdocscanner.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_MainActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_PreviewActivity;
import com.rensarel.camdocscanner.COM_RENSAREL_Utils;
import com.rensarel.camdocscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * List adapter over COM_RENSAREL_FileModel entries. Every row holds two layouts; type picks which
 * one is shown, and tapping a row opens a dialog to share, delete, preview or share the image as a
 * PDF.
 */
public class COM_RENSAREL_DocAdapter extends BaseAdapter {

    Context context;
    ArrayList<COM_RENSAREL_FileModel> Filelist = new ArrayList<>();
    /**
     * A type of 1 shows layou1, the 510 by 610 tile; any other value shows layou2, the 1070 by 260
     * row.
     */
    int type;

    @Override
    public int getCount() {
        return Filelist.size();
    }

    @Override
    public Object getItem(int position) {
        // Entries are not exposed through getItem; it returns null for every position, so code
        // needing a model reads Filelist by index.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so after a delete every later row's id drops by one.
        return position;
    }

    public COM_RENSAREL_DocAdapter(Context context, ArrayList<COM_RENSAREL_FileModel> Filelist, int type) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so a delete in deleteImage also
        // removes the entry from the caller's list.
        this.Filelist = Filelist;
        this.type = type;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call and the recycled view argument is not reused, so each
        // returned view carries its own listener bound to this call's position.
        View listViewItem = inflater.inflate(R.layout.com_rensarel_grid_doc, null);
        final LinearLayout layou1 = listViewItem.findViewById(R.id.layou1);
        LinearLayout layou2 = listViewItem.findViewById(R.id.layou2);

        ImageView image1 = listViewItem.findViewById(R.id.image1);
        ImageView image2 = listViewItem.findViewById(R.id.image2);

        TextView name1 = listViewItem.findViewById(R.id.name1);
        TextView name2 = listViewItem.findViewById(R.id.name2);

        // Both layouts are sized on every call, before visibility decides which one appears.
        COM_RENSAREL_MainActivity.SetUILinear(context, layou1, 510, 610, 0);
        COM_RENSAREL_MainActivity.SetUILinear(context, layou2, 1070, 260, 0);

        if (type == 1) {
            layou1.setVisibility(View.VISIBLE);
            layou2.setVisibility(View.GONE);
        } else {
            layou2.setVisibility(View.VISIBLE);
            layou1.setVisibility(View.GONE);
        }


        // The same path is loaded into both image views, including the hidden one; centerCrop
        // fills each view and trims the overflow.
        Glide.with(context).load(Filelist.get(position).getPath()).centerCrop().into(image1);
        Glide.with(context).load(Filelist.get(position).getPath()).centerCrop().into(image2);
        name1.setText(Filelist.get(position).getName());
        name2.setText(Filelist.get(position).getName());

        // The listener captures position as it was when this row was built; notifyDataSetChanged
        // after a delete calls getView again, which rebinds rows to their new indexes.
        listViewItem.setOnClickListener(new View.OnClickListener() { //more
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background lets only the popup layout's own shape show
                // around its buttons.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.com_rensarel_more_layout);
                ImageView shareimg = dialog.findViewById(R.id.share);
                ImageView Delete = dialog.findViewById(R.id.delete);
                ImageView preview = dialog.findViewById(R.id.View);
                ImageView ShareAPdf = dialog.findViewById(R.id.pdf);

                COM_RENSAREL_MainActivity.SetUILinear(context, dialog.findViewById(R.id.layout_popup), 950, 1000, 0);
                COM_RENSAREL_MainActivity.SetUILinear(context, shareimg, 890, 180, 0);
                COM_RENSAREL_MainActivity.SetUILinear(context, Delete, 890, 180, 0);
                COM_RENSAREL_MainActivity.SetUILinear(context, preview, 890, 180, 0);
                COM_RENSAREL_MainActivity.SetUILinear(context, ShareAPdf, 890, 180, 0);
                shareimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM,  Uri.parse("file://" + new File(Filelist.get(position).getPath()).getAbsolutePath()));

                        shareIntent.setType("image/*");
                        try{
                            // If no app can take the share, the exception is swallowed, nothing is
                            // shown to the user, and the dialog still closes.
                            context.startActivity(shareIntent);
                        }catch (android.content.ActivityNotFoundException ex) {
                        }
                        dialog.dismiss();
                    }
                });

                Delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The options dialog closes at once; the yes/no confirmation opened by
                        // deleteImage stays up on its own.
                        deleteImage(Filelist.get(position).getPath(), position);
                        dialog.dismiss();
                    }
                });

                preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, COM_RENSAREL_PreviewActivity.class);
                        // The preview screen receives the path under the "imagePath" extra key, so
                        // the reading side must use the same key.
                        intent.putExtra("imagePath", Filelist.get(position).getPath());
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });

                ShareAPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // sharePDF runs to completion, including the whole PDF write, before this
                        // dismiss is reached.
                        sharePDF(Filelist.get(position).getPath());
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        return listViewItem;
    }

    /**
     * The confirmation's yes handler deletes the file and removes index pos from Filelist only
     * when the delete succeeds. A file already missing or a failed delete leaves the list entry in
     * place with only a toast. With three entries, deleting pos 1 moves the old index 2 to index
     * 1.
     */
    private void deleteImage(final String spath, final int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage("Are you sure,You want to Delete?");
        alertDialog.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { //yes
                        File file = new File(spath);
                        if (file.exists()) {
                            if (file.delete()) {
                                Toast.makeText(context, "Image Deleted", Toast.LENGTH_LONG).show();
                                Filelist.remove(pos);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "Error while deleting ", Toast.LENGTH_LONG).show();
                            }
                        } else
                            Toast.makeText(context, "Sorry,Image not Exist", Toast.LENGTH_LONG).show();
                    }
                });
        // No only closes the confirmation; the file and the list are left unchanged.
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }



    /**
     * Builds a one-page PDF holding the image at the given path and offers it through ACTION_SEND.
     * The PDF goes to the fixed file sharePDf.pdf under COM_RENSAREL_Utils.path, so each call
     * overwrites the previous one. All of the work runs on the calling thread.
     */
    public void sharePDF(String file) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Sharing PDF...");
        progressDialog.show();
        FileOutputStream outputStream = null;
        try {
            Document document = new Document();
            // If the directory in COM_RENSAREL_Utils.path does not exist, this constructor throws
            // FileNotFoundException, which the IOException handler below catches.
            outputStream = new FileOutputStream(COM_RENSAREL_Utils.path + "/sharePDf.pdf");
            // The writer must be attached before document.open, so that the page content is
            // written to outputStream.
            PdfWriter.getInstance(document, outputStream);
            document.open();
            Image image = Image.getInstance(file);
            // The scale is the usable page width over the image width, as a percent. With the
            // default A4 page of 595 points and 36-point margins, the usable width is 523; a
            // 1046-pixel-wide image gives 523 / 1046 * 100 = 50 percent, while a narrower image is
            // enlarged.
            float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                    - document.rightMargin()) / image.getWidth()) * 100;
            image.scalePercent(scaler);
            image.setAlignment(5);
            document.add(image);
            // Closing the document finishes the PDF, which has to happen before the file is
            // checked and handed to another app.
            document.close();
            File file2 = new File(COM_RENSAREL_Utils.path + "/sharePDf.pdf");
            if (file2.exists()) {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri = Uri.parse("file://" + file2.getAbsolutePath());

                intent.putExtra(Intent.EXTRA_STREAM,uri);
                intent.setType("application/pdf");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                }
            }
        } catch (BadElementException e) {
            // Each failure is only logged; the user sees the progress dialog close and nothing is
            // shared.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } finally {
            // Also when the image could not be read or the PDF not written, the dialog closes and
            // the file is released.
            progressDialog.dismiss();
            try {
                // The stream is null when the FileOutputStream constructor threw, so only an
                // opened stream is closed here.
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
