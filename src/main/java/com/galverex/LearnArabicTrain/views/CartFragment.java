/*
 * Builds one cart page. The page shows an image, two wheels running a rotation animation, and two
 * text lines holding a letter and a word looked up by name from string resources. newInstance
 * stores the image resource id and page index in the arguments bundle, and onCreateView reads both
 * back. Page index 0 gets a different floor background and hides two images.
 */
package com.galverex.LearnArabicTrain.views;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galverex.LearnArabicTrain.R;

public class CartFragment extends Fragment {
    private static String KEY_ANIMAL = "key";
    private final static String KEY_Letter = "KEY_Letter";

    public static Fragment newInstance(int animalImageSource, int letterIndex) {
        Fragment fragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ANIMAL, animalImageSource);
        bundle.putInt(KEY_Letter, letterIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reverses the page index: page 27 gives idx 1 and page 0 gives idx 28, so the names used
        // run from l1/w1 to l28/w28.
        int idx = 28 - getArguments().getInt(KEY_Letter);
        View view = inflater.inflate(R.layout.fragment_cart_new, null);

        ImageView animalView = (ImageView) view.findViewById(R.id.animalImageView);
        animalView.setImageResource(getArguments().getInt(KEY_ANIMAL));

        ImageView leftWheel = (ImageView) view.findViewById(R.id.leftWheel);
        leftWheel.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.rotate_around_center_point));

        ImageView rightWheel = (ImageView) view.findViewById(R.id.right_Wheel);
        rightWheel.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.rotate_around_center_point));

        // Page 0 is the final cart in the chain, so it gets its own floor image, and two of the
        // other images are hidden.
        if (getArguments().getInt(KEY_Letter) == 0) {
            ImageView image_floor = (ImageView) view.findViewById(R.id.image_floor);
            image_floor.setBackgroundResource(R.drawable.cart04_last);

            ImageView imageView2 = (ImageView) view.findViewById(R.id.imageView2);
            imageView2.setVisibility(View.INVISIBLE);

            ImageView cartButtomLeft = (ImageView) view.findViewById(R.id.cartButtomLeft);
            cartButtomLeft.setVisibility(View.INVISIBLE);
        }

        String name;
        TextView text = (TextView) view.findViewById(R.id.textView);
        Resources resources = getResources();
        // Each of l1..l28 and w1..w28 must exist as a string resource: a missing name yields id 0,
        // which getString rejects with an exception.
        int nameResourceID = resources.getIdentifier("l" + idx, "string", getActivity()
                .getPackageName());
        int wordResourceID = resources.getIdentifier("w" + idx, "string", getActivity()
                .getPackageName());

        // The letter sits before the newline and the word after it; the spans below rely on that
        // layout.
        name = getActivity().getString(nameResourceID) + "\n"
                + getActivity().getString(wordResourceID);

        SpannableString spannableStringText = new SpannableString(name);

        // For idx 26 the letter text spans two characters, so the first two are enlarged fourfold.
        // Otherwise only the first is enlarged; for example, a one-character letter enlarges range
        // 0 to 1 and colours 1 to the end. The remainder, newline and word included, takes
        // word_color.
        if (idx == 26) {
            spannableStringText.setSpan(new RelativeSizeSpan(4f), 0, 2, 0);
            spannableStringText.setSpan(
                    new ForegroundColorSpan(getActivity().getResources().getColor(
                            R.color.word_color)), 2, name.length(), 0);
        } else {
            spannableStringText.setSpan(new RelativeSizeSpan(4f), 0, 1, 0);
            spannableStringText.setSpan(
                    new ForegroundColorSpan(getActivity().getResources().getColor(
                            R.color.word_color)), 1, name.length(), 0);
        }

        text.setText(spannableStringText);
        // The font is loaded from assets again each time a page view is created.
        text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "MyriadArabic-Regular.otf"));
        return view;
    }
}
