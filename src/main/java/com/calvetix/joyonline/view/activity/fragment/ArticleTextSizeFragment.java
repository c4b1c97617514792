/*
 * Lets the user pick an article text size on a seek bar and stores the choice. The list of sizes
 * comes from Constants. The saved index under "text_state" (3 when nothing is saved) selects the
 * entry that sets the seek bar position, the label and the font of the sample text. A range change
 * is turned back into an index into that list. That index is saved together with its font size and
 * announced through a local broadcast.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.TextSizeModel;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.Constants;
import com.calvetix.joyonline.view.customViews.LatoMediumTextView;

import java.util.ArrayList;
import java.util.List;

public class ArticleTextSizeFragment extends Fragment {

    private static final String TAG = "ArticleTextSizeFragment";
    @BindView(R.id.title)
    TextView  title;

    @BindView(R.id.textSizeSeekBar)
    RangeSeekBar textSizeSeekBar;

    @BindView(R.id.alertActiveTxt)
    LatoMediumTextView alertActiveTxt;
    @BindView(R.id.dummyText)
    LatoMediumTextView dummyText;
    private List<TextSizeModel> textSizeModelList=new ArrayList<>();


    @BindView(R.id.toolbar)
    Toolbar toolbar;



    View view;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.article_textsize_screen,container,false);
        ButterKnife.bind(this, view);
        setUpToolBar();
        initializeView();

        return view;
    }

    private void setUpToolBar() {
        ImageView backPressed = toolbar.findViewById(R.id.backPressed);
        TextView tittle = toolbar.findViewById(R.id.title);
        tittle.setText("Bookmark");
        backPressed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
                navController.navigateUp();
            }
        });
    }

    private void initializeView() {
        textSizeModelList= Constants.getTextSizeList();
        title.setText(getString(R.string.textSize));
        // The stored index must be within the size list, since it is used directly with get.
        int textSizeState=Application.shardPref.getInt("text_state",3);
        // The seek bar is moved to the entry's own position value, not to the index.
        textSizeSeekBar.setProgress(textSizeModelList.get(textSizeState).getRangeBarSize());
        alertActiveTxt.setText(textSizeModelList.get(textSizeState).getTextSizeName());
        dummyText.setTextSize(textSizeModelList.get(textSizeState).getFontSize());

        textSizeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {

                // The index is recovered by dividing leftValue by 20 and rounding: 58 gives 2.9
                // and 62 gives 3.1, and both round to 3. The result must stay below the list size,
                // since it is used with get.
                if(!isFromUser){

                    // Each size step spans 20 units on the seek bar
                    int position= Math.round(leftValue/20);
                    alertActiveTxt.setText(textSizeModelList.get(position).getTextSizeName());
                    dummyText.setTextSize(textSizeModelList.get(position).getFontSize());

                    saveToPref(position);

                }

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }
        });
    }

    private void saveToPref(int textSizeState) {

        // The font size and the index are written together so the two keys agree; apply writes
        // them in the background.
        SharedPreferences.Editor editor=Application.shardPref.edit();
        editor.putInt("default_text_size", textSizeModelList.get(textSizeState).getFontSize());
        editor.putInt("text_state",textSizeState);
        editor.apply();
        // Receivers registered for the "textSizeChanged" action get the new index as the
        // "textSize" extra. getActivity must be non-null when this runs, since it supplies the
        // broadcast manager.
        Intent i = new Intent("textSizeChanged");
        i.putExtra("textSize", textSizeState);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);


    }
}
