/*
 * Handles a tap on a brand in BrandChoiceFragment's list by reading the chosen StringPair's name
 * and driving the fragment's own fragmentManager and transaction fields. Without arguments on the
 * fragment, the name goes as "brand" to a new NearbyFragment that replaces the nearby frame. With
 * arguments whose btiao is "mycar", the name is written into the MyCarFragment already on screen
 * and the brand screen is popped.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldeno.model.StringPair;
import com.eldeno.the_car.R;
import com.eldeno.view.NearbyFragment;

// 选车品牌点击事件
class BrandClickListener implements AdapterView.OnItemClickListener
{
    final BrandChoiceFragment brandChoiceFragment;

    BrandClickListener( BrandChoiceFragment brandChoiceFragment )
    {
        this.brandChoiceFragment = brandChoiceFragment;
    }

    public void onItemClick( AdapterView<?> arg0, View arg1, int position, long arg3 )
    {
        StringPair item = ( StringPair ) brandChoiceFragment.adapter.getItem( position ); // 获得你选择的列表值
        String brandName = item.getName();

        // Both fields are set again on each tap, so this method never works with a manager or
        // transaction left over from an earlier tap.
        brandChoiceFragment.fragmentManager = brandChoiceFragment.getFragmentManager();
        brandChoiceFragment.transaction = brandChoiceFragment.fragmentManager.beginTransaction();
        Bundle bundle = brandChoiceFragment.getArguments();
        if ( bundle == null )
        {
            NearbyFragment fragment = new NearbyFragment();
            Bundle nearbyBundle = new Bundle();
            nearbyBundle.putString( "brand", brandName );
            fragment.setArguments( nearbyBundle );
            brandChoiceFragment.transaction.replace( R.id.nearby_frame, fragment );
            // Recording the replace on the back stack lets Back undo it and show the brand list
            // again.
            brandChoiceFragment.transaction.addToBackStack( "NearbyParticulars" );
            brandChoiceFragment.transaction.commit();
        }
        else
        {
            // Any other btiao value falls through and the screen stays as it is.
            if ( "mycar".equals( bundle.getString( "btiao" ) ) )
            {
                // 设置车型
                MyCarFragment fragment = ( MyCarFragment ) brandChoiceFragment.fragmentManager.findFragmentByTag( "myCar" );
                View car = fragment.getView();
                TextView tvModel = ( TextView ) car.findViewById( R.id.tv_carmodels );
                tvModel.setText( brandName );
                // The inclusive pop removes the entry named CarBrandChoice and every entry above
                // it.
                brandChoiceFragment.fragmentManager.popBackStack( "CarBrandChoice", FragmentManager.POP_BACK_STACK_INCLUSIVE );
            }

        }
    }
}
