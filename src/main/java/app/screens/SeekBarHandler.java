/*
 * Copies a seek bar's position into the owner's percentageEdit text while the bar moves, and again
 * when dragging stops. Starting a touch needs no action.
 */
package app.screens;

import android.widget.SeekBar;

public final class SeekBarHandler implements SeekBar.OnSeekBarChangeListener {
  public final FlexCalculatorFragment owner;

  public SeekBarHandler(FlexCalculatorFragment owner) {
    this.owner = owner;
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    owner.percentageEdit.setText(String.valueOf(seekBar.getProgress()));
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) { }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    owner.percentageEdit.setText(String.valueOf(seekBar.getProgress()));
  }
}
