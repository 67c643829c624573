/*
 * Contract for a player control: the position, layout and visibility setters return the player so
 * calls can chain; the rest return nothing or report state.
 */
package com.ss.union.game.sdk.common.control;

public interface AudioPlayer {
  AudioPlayer setPosition(float top, float right);

  AudioPlayer setLayout(PlayerLayout layoutParams);

  AudioPlayer setVisible(boolean visible);

  void setState(int state);

  void setTitle(String title);

  void show();

  void setText(String text);

  void hide();

  void reset();

  void release();

  int getWidth();

  int getHeight();

  boolean isEnabled();

  int getState();

  void start();

  String getTitle();
}
