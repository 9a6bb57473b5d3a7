/*
 * Shows a row of two dots centred at the bottom of the frame as a page indicator.
 * pageSelectedAtIndex clears the selected dot and selects the one at the given index, while
 * displayPageIndicator shows or hides the whole row.
 */
package com.brinedor.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.simplead.R;

import unnamed.DisplayUtil;

public class ViewPageIndicator extends FrameLayout{

    private LinearLayout pageIndicator = null;
    /**
     * The dot count is fixed by this array's length, and curPageIndex always points into it.
     */
    private ImageView[] dots = new ImageView[2];

    private int curPageIndex = 0;

    public ViewPageIndicator(Context context){
        super(context);

        createPageIndicator(context);
    }
    

    private void createPageIndicator( Context context )
    {
        if ( pageIndicator == null )
        {
            pageIndicator = new LinearLayout( context);
            pageIndicator.setOrientation( LinearLayout.HORIZONTAL );
            LayoutParams params2 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                    | Gravity.CENTER);
            addView(pageIndicator, params2);
            
            for ( int i = 0; i < dots.length; ++i )
            {
                ImageView_Color imageView = new ImageView_Color( context );
                imageView.setBackgroundResource(R.drawable.dot);
                imageView.setImageColor( 2063597567 , Color.WHITE);
                imageView.setSelected( false );
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DisplayUtil.dpToPx(context, 10), DisplayUtil.dpToPx(context, 10),
                        16.0f);
                int space = DisplayUtil.dpToPx(context, 5);
                params.setMargins(space, space, space, space);
                pageIndicator.addView( imageView , params);
                dots[i] = imageView;
            }
            // Runs while curPageIndex is still 0, so the first dot starts selected.
            pageSelectedAtIndex( 0 );
        }
     
    }
    
    public void displayPageIndicator( boolean show )
    {
        if ( show )
        {
            pageIndicator.setVisibility( View.VISIBLE );
        }
        else
        {
            // INVISIBLE keeps the row's space in the layout, so surrounding views do not shift.
            pageIndicator.setVisibility( View.INVISIBLE );
        }
    }
    
    /**
     * An index at or past the dot count deselects the current dot and keeps curPageIndex
     * unchanged; a negative index also deselects it, then throws and is silently caught, leaving
     * no dot selected.
     */
    public void pageSelectedAtIndex( int index )
    {
        try {
            dots[curPageIndex].setSelected( false );
            if ( index < dots.length )
            {
                dots[ index ].setSelected( true );
                curPageIndex = index;
            }
        } catch (Throwable e){

        }

    }

}
