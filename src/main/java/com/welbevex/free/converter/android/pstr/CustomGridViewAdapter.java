package com.welbevex.free.converter.android.pstr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows each app of the More Apps grid with its name and its logo, which is fetched off the UI
 * thread.
 */
public class CustomGridViewAdapter extends ArrayAdapter<RecordName> {
    private Context context;
    private int layoutResourceId;

    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<RecordName> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        }
        RecordName item = getItem(position);
        ((TextView) row.findViewById(R.id.item_text)).setText(item.getAppName());
        ImageView logo = row.findViewById(R.id.item_image);
        // The grid asks for the same row again while it measures: a row that already shows or
        // waits for this logo keeps it. A recycled row's tag tells which logo it waits for.
        if (!item.getLogo().equals(logo.getTag())) {
            logo.setTag(item.getLogo());
            logo.setImageDrawable(null);
            new LoadLogo(logo, item.getLogo()).execute();
        }
        return row;
    }

    private static class LoadLogo extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView imageView;
        private final String url;

        LoadLogo(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                InputStream in = new URL(url).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
