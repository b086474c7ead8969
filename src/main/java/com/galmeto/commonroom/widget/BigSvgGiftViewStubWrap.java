/*
 * Adapts a ViewStub to the BigGiftView contract for RoomBigSvgPlayable entries without playing
 * anything. The end callback is the one value that other code can set and read back.
 */
package com.galmeto.commonroom.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrinor.asbroom.roomui.bigGift.BigGiftView;
import com.opensource.svgaplayer.SVGAParser;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inflates the stub once at construction. playIfPlayAble and isPlaying always return false, and
 * only the callback keeps state.
 */
public class BigSvgGiftViewStubWrap implements BigGiftView<RoomBigSvgPlayable> {
    RelativeLayout rootLayout;
    CircleImageView avatarImage;
    TextView nameText;
    TextView giftText;
    LinearLayout numberContainer;
    String label;
    Function0<Unit> callback = null;
    private SVGAParser svgaParser;
    View inflatedView;
    ViewStub viewStub;

    public BigSvgGiftViewStubWrap(ViewStub viewStub) {
        this.viewStub = viewStub;
        // ViewStub.inflate removes the stub from its parent. A second wrapper built on the same
        // stub therefore throws IllegalStateException.
        inflatedView = this.viewStub.inflate();
    }

    @Override
    public boolean playIfPlayAble(RoomBigSvgPlayable info) {
        return false;
    }

    @NotNull
    @Override
    public View getView() {
        return null;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void release() {

    }

    @Nullable
    @Override
    public Function0<Unit> getEndCallback() {
        // This is null until setEndCallback has been called.
        return callback;
    }

    /**
     * Stored as given, null included, and returned unchanged by getEndCallback().
     */
    @Override
    public void setEndCallback(@Nullable Function0<Unit> callback) {
        this.callback = callback;
    }
}
