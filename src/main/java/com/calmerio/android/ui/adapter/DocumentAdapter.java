/*
 * Lists required proof documents, each row showing a title, the chosen document type, its
 * requirement text and up to two image slots for captured files. Each Document keeps its own
 * selectedDocument, which defaults to its first type. Rows tag their views with that choice and
 * with keys of the form name-index that link each image slot to a stored file. getMultipartFiles
 * rebuilds the same keys to collect files for upload, and returns null as a whole when any row
 * lacks a selection or enough files.
 */
package com.calmerio.android.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.domain.Document;
import com.calmerio.android.util.FileUploaderAsync;
import com.calmerio.android.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class DocumentAdapter extends BaseAdapter<Document> {

    public DocumentAdapter(Context context) {
        super(context, R.layout.document_item_layout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Document item = getItem(position);
        final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;

        // Views are looked up and click listeners attached only when a row is first inflated;
        // recycled rows reuse the holder kept in the view's tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.document_item_layout, parent, false);

            holder.textViewProofType    = (TextView) convertView.findViewById(R.id.textViewProof);
            holder.textViewSpinner      = (TextView) convertView.findViewById(R.id.proofSpinner);
            holder.textViewRequirement  = (TextView) convertView.findViewById(R.id.textViewRequirement);

            holder.images.add((ImageView) convertView.findViewById(R.id.imageViewProof1));
            holder.images.add((ImageView) convertView.findViewById(R.id.imageViewProof2));

            implementOnClickListener(holder.textViewSpinner);
            implementOnClickListener(holder.images.get(0));
            implementOnClickListener(holder.images.get(1));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.textViewProofType.setText(item.titleKey);

        if (item.documentTypes != null && item.documentTypes.size() > 0) {

            // The default is written back into the item, so the choice persists across scrolls and
            // getMultipartFiles sees it.
            if (item.selectedDocument == null) {
                item.selectedDocument = item.documentTypes.get(0);
            }

            setDocumentRequirements(item, holder);

        } else {
            // A recycled row may still carry the previous item's tags and bitmaps, so all of them
            // are cleared and both images hidden.
            holder.textViewSpinner.setText("");
            holder.textViewSpinner.setTag(R.string.tag_key, null);
            for (ImageView image : holder.images) {
                image.setTag(null);
                image.setTag(R.string.tag_key, null);
                image.setVisibility(View.INVISIBLE);
                image.setImageBitmap(null);
            }
        }

        holder.textViewRequirement.setText(item.descriptionKey);

        holder.textViewSpinner.setTag(item);


        return convertView;
    }

    private void setDocumentRequirements(Document item, ViewHolder holder) {

        // Set the value in the spinner
        holder.textViewSpinner.setText(item.selectedDocument.titleKey);
        holder.textViewSpinner.setTag(R.string.tag_key, item.selectedDocument);

        // The key is the selected type's name, a dash and the slot index, so a type named id gives
        // "id-0" and "id-1"; showBitmap and getMultipartFiles both use this format.
        holder.images.get(0).setTag(R.string.tag_key, item.selectedDocument.name + "-" + 0);
        holder.images.get(1).setTag(R.string.tag_key, item.selectedDocument.name + "-" + 1);

        holder.images.get(0).setTag(item.selectedDocument);
        holder.images.get(1).setTag(item.selectedDocument);

        // Set the number of document that this item accepts
        if (item.selectedDocument.maxFiles == 2) {
            holder.images.get(0).setVisibility(View.VISIBLE);
            holder.images.get(1).setVisibility(View.VISIBLE);
        }

        if (item.selectedDocument.maxFiles == 1) {
            holder.images.get(0).setVisibility(View.VISIBLE);
            holder.images.get(1).setVisibility(View.INVISIBLE);
        }

        if (item.selectedDocument.maxFiles == 0) {
            holder.images.get(0).setVisibility(View.INVISIBLE);
            holder.images.get(1).setVisibility(View.INVISIBLE);
        }

        // This must come after the visibility changes above, because showBitmap skips any image
        // that isn't VISIBLE.
        showBitmap(holder.images.get(0));
        showBitmap(holder.images.get(1));
    }

    /**
     * Returns null rather than a partial list when any item has no selected type or has fewer
     * files than its minFiles. For example, with maxFiles 2 and minFiles 1 and only slot 0 stored,
     * one part is found; 1 is not below 1, so that part is added.
     */
    public ArrayList<FileUploaderAsync.MultipartFile> getMultipartFiles(){

        ArrayList<FileUploaderAsync.MultipartFile> files = new ArrayList<>();

        for (int i = 0; i < getCount(); i ++) {

            Document item = getItem(i);


            if (item.selectedDocument == null) {
                return null;
            }

            String key;

            FileUploaderAsync.MultipartFile file;

            ArrayList<FileUploaderAsync.MultipartFile> filesByDocument = new ArrayList<>();

            for (int j = 0; j < item.selectedDocument.maxFiles; j++) {

                key = item.selectedDocument.name + "-" + j;
                // The source key follows the selected type while the destination name follows the
                // item, so switching types changes which files are read but not the names passed
                // to getFilePart.
                String dst = item.name + "-" + j;

                file = FileUploaderAsync.getFilePart(getContext(), key, dst);

                if (null != file){
                    filesByDocument.add(file);
                }
            }

            if (filesByDocument.size() < item.selectedDocument.minFiles){
                return null;
            }

            files.addAll(filesByDocument);

        }

        return files;
    }

    private void showBitmap(ImageView image){

        // The key is the name-index string set in setDocumentRequirements; for a hidden image
        // nothing is read and its current bitmap stays.
        String key = (String)image.getTag(R.string.tag_key);

        if (image.getVisibility() != View.VISIBLE){
            return;
        }

        try {
            Bitmap bmp = FileUtil.readBitmap(getContext(), key);

            if (bmp != null){
                image.setImageBitmap(bmp);
            }else{
                // Clearing the image when no bitmap is read keeps a recycled view from showing
                // another row's image.
                image.setImageBitmap(null);
            }
        } catch (Exception e){

        }
    }

    /**
     * Holds a row's views; images keeps the two proof slots in order, 0 then 1, matching the key
     * suffixes.
     */
    public class ViewHolder {
        TextView textViewProofType;
        TextView textViewSpinner;
        TextView textViewRequirement;

        List<ImageView> images = new ArrayList<>();
    }
}
