package com.dalmenix.hutouben.widget.chatemoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalmenix.hutouben.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji panel under a text input: a grid of faces ending with a delete key. A tap hands the
 * face to the OnFaceClickListener, which puts it into (or, for the delete key, takes the last
 * character out of) its EditText. Each face stands for one emoji character, which is what
 * Spanned2String writes for it when the text is sent.
 */
public class FaceInputView extends GridView {

    private static final int COLUMNS = 7;

    /** The faces in panel order, the delete key last. */
    private static final List<Face> FACES;

    static {
        List<Face> faces = new ArrayList<Face>();
        faces.add(new Face(R.drawable.face_01, "\uD83D\uDE00")); // grinning
        faces.add(new Face(R.drawable.face_02, "\uD83D\uDE01")); // beaming
        faces.add(new Face(R.drawable.face_03, "\uD83D\uDE02")); // tears of joy
        faces.add(new Face(R.drawable.face_04, "\uD83D\uDE0A")); // smiling
        faces.add(new Face(R.drawable.face_05, "\uD83D\uDE0D")); // heart eyes
        faces.add(new Face(R.drawable.face_06, "\uD83D\uDE18")); // kiss
        faces.add(new Face(R.drawable.face_07, "\uD83D\uDE0E")); // sunglasses
        faces.add(new Face(R.drawable.face_08, "\uD83D\uDE22")); // crying
        faces.add(new Face(R.drawable.face_09, "\uD83D\uDE2D")); // sobbing
        faces.add(new Face(R.drawable.face_10, "\uD83D\uDE21")); // angry
        faces.add(new Face(R.drawable.face_11, "\uD83D\uDE31")); // screaming
        faces.add(new Face(R.drawable.face_12, "\uD83D\uDC4D")); // thumbs up
        faces.add(new Face(R.drawable.face_13, "\uD83D\uDE4F")); // folded hands
        faces.add(new Face(R.drawable.ic_face_delete_normal, ""));
        FACES = Collections.unmodifiableList(faces);
    }

    private OnFaceClickListener onFaceClickListener;

    public FaceInputView(Context context) {
        super(context);
        // full width under the input, as tall as its rows
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setNumColumns(COLUMNS);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setAdapter(new FaceAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onFaceClickListener != null) {
                    onFaceClickListener.selectedFace(FACES.get(position));
                }
            }
        });
    }

    public void setOnClickListener(OnFaceClickListener listener) {
        this.onFaceClickListener = listener;
    }

    /**
     * The emoji character that the face with this drawable id (written as a decimal string, as
     * the callers put it into the img source) stands for; "" for the delete key or an unknown id.
     */
    static String textOf(String faceIdSource) {
        for (Face face : FACES) {
            if (String.valueOf(face.faceId).equals(faceIdSource)) {
                return face.text;
            }
        }
        return "";
    }

    public interface OnFaceClickListener {
        void selectedFace(Face face);
    }

    public static class Face {
        /** Drawable resource id of the face; R.drawable.ic_face_delete_normal is the delete key. */
        public final int faceId;
        /** The emoji character that stands for the face in sent text. */
        final String text;

        Face(int faceId, String text) {
            this.faceId = faceId;
            this.text = text;
        }
    }

    private class FaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return FACES.size();
        }

        @Override
        public Object getItem(int position) {
            return FACES.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                int size = (int) (44 * getResources().getDisplayMetrics().density);
                int padding = (int) (10 * getResources().getDisplayMetrics().density);
                imageView = new ImageView(getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            imageView.setImageResource(FACES.get(position).faceId);
            return imageView;
        }
    }
}
