package com.rensarel.camdocscanner.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Adapter of the signature grids. Signature tiles look and act as the document tiles.
 */
public class COM_RENSAREL_SignAdapter extends COM_RENSAREL_DocAdapter {

    public COM_RENSAREL_SignAdapter(Context context, ArrayList<COM_RENSAREL_FileModel> Filelist, int type) {
        super(context, Filelist, type);
    }
}
