package com.lorvono.xdzl.media.bean;

import android.media.MediaPlayer;
import android.view.Surface;

import com.lorvono.xdzl.media.constants.MediaConstants;
import com.lorvono.xdzl.media.listeners.QlMediaPreviewStatusListener;
import com.lorvono.xdzl.media.listeners.QlMediaPreviewProcessListener;

import java.io.IOException;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Each player plays one entry of timeRanges, chosen by index. Players form a doubly linked chain,
 * and reaching the end of a range pauses this player and starts the next.
 */
public class QlMediaPlayer extends MediaPlayer {
    private QlTimeRange[] timeRanges;
    private int index;
    private long startTime;
    private Surface surface;
    private QlMediaPlayer prev;
    private QlMediaPlayer next;
    private QlMediaPreviewProcessListener processListener;
    private QlMediaPreviewStatusListener statusListener;
    private int position;
    private volatile boolean isReleased = false;
    /**
     * The one polling thread of this player; a thread that is no longer this one ends its loop.
     */
    private volatile Thread poller;


    public QlMediaPlayer(Surface surface, int index, QlMediaPlayer prev) {
        this.surface = surface;
        this.index = index;
        this.prev = prev;
    }


    public void setListener(QlMediaPreviewProcessListener listener) {
        this.processListener = listener;
    }

    public void setListener(QlMediaPreviewStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    private void loadListener() {
        // polls the playback position and hands over to the next player at the end of this range
        Thread thread = new Thread(() -> {
            // Each play starts a new polling thread that checks every 30 ms and replaces the one
            // before. The flag is cleared on start and set after handover, which ends the loop, as
            // do pause, stop and remove.
            isReleased = false;
            // Sums the ranges from this index to the end of the chain. For example, ranges of 3000
            // and 5000 from the first player give 8000, so progress is position / 8000.
            long duration = getDuration(0);
            while (!isReleased && poller == Thread.currentThread()) {
                if (this.isPlaying()) {
                    QlTimeRange tr;

                    position = this.getCurrentPosition();
                    if (this.processListener != null) {
                        this.processListener.process(position, duration, position * 1.0 / (duration * 1.0));
                    }
                    tr = timeRanges[index];
                    // The range ends at start + duration. For example, start 2000 and duration
                    // 3000 hand over at position 5000.
                    if (position >= tr.getStart() + tr.getDuration()) {
                        this.pause();
                        if (this.next != null) {
                            this.next.play();
                        }
                        isReleased = true;
                    }
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        poller = thread;
        thread.start();
    }

    public void setDataSources(QlTimeRange[] timeRanges) {
        this.timeRanges = timeRanges;
        // Builds the rest of the chain recursively, giving each next player index + 1 and this
        // player as prev. The chain is built before this player's own data source is set.
        if (timeRanges.length - 1 > this.index) {
            this.next = new QlMediaPlayer(this.surface, this.index + 1, this);
            this.next.setDataSources(timeRanges);
        }
        QlTimeRange tr = timeRanges[this.index];
        try {
            this.setDataSource(tr.getSource().getPath());
        } catch (IOException e) {
            // Without a source the player stays idle: prepare would throw, and play reports an error.
            e.printStackTrace();
            return;
        }
        try {
            this.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A seek is allowed only once the player is prepared.
        long start = tr.getStart();
        if (start > 0L) {
            this.seekTo(start);
        }
    }

    public void play() {
        // All players in the chain share one surface, so it is attached when each player starts.
        this.setSurface(surface);
        QlTimeRange tr = timeRanges[index];
        this.loadListener();
        this.start();
        if (null != statusListener) {
            this.statusListener.statusChanged(MediaConstants.PlayerStatus.PLAY.value());
        }
    }

    @Override
    public void pause() {
        super.pause();
        poller = null;
        if (null != statusListener) {
            this.statusListener.statusChanged(MediaConstants.PlayerStatus.PAUSE.value());
        }
    }

    @Override
    public void stop() {
        super.stop();
        poller = null;
        if (null != statusListener) {
            this.statusListener.statusChanged(MediaConstants.PlayerStatus.STOP.value());
        }
    }

    public void seekTo(long time) {
        if (!isInThisTimeRange(time)) {
            QlTimeRange range = timeRanges[this.index];
            // A time past the end of this range is passed forward along the chain; any other time
            // is passed back.
            if (time > range.getDuration() + range.getStart()) {
                this.seekToNext(time);
            } else {
                this.seekToPrev(time);
            }
        } else {
            super.seekTo((int) time);
        }
    }

    /**
     * Unlinks this player from its neighbours and releases it. Its polling thread is ended first,
     * so that it does not use the released player.
     */
    public void remove() {
        //将上下节点关系复制给两个关系player
        if (this.next != null) {
            this.next.prev = this.prev;
        }
        if (this.prev != null) {
            this.prev.next = this.next;
        }
        //删除当前timeranges
        this.timeRanges = ArrayUtils.remove(this.timeRanges, this.index);
        this.isReleased = true;
        Thread thread = this.poller;
        this.poller = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.reset();
        this.release();
    }


    public boolean isInThisTimeRange(long time) {
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        // The later players in the chain move up one place, the next one to this player's index,
        // and take this player's ranges (remove has taken its own range out of them).
        if (this.next != null) {
            this.next.resetNextIndex(index, timeRanges);
        }
    }

    private void resetNextIndex(int index, QlTimeRange[] timeRanges) {
        this.index = index;
        this.timeRanges = timeRanges;
        if (this.next != null) {
            this.next.resetNextIndex(index + 1, timeRanges);
        }
    }

    public void moveTo(int newIndex) {
        if (index == newIndex) {
            return;
        }
        // This player's range moves to newIndex among the ranges.
        QlTimeRange[] ranges = ArrayUtils.insert(newIndex,
                ArrayUtils.remove(this.timeRanges, this.index), this.timeRanges[this.index]);
        if (null != this.next) {
            this.next.prev = this.prev;
        }
        if (null != this.prev) {
            this.prev.next = this.next;
        }
        // Inserts this player before the one now at newIndex (or after the last one) and numbers
        // the chain again from its first player, which plays range 0.
        QlMediaPlayer first = null != this.prev ? this.prev : this.next;
        while (null != first && null != first.prev) {
            first = first.prev;
        }
        QlMediaPlayer before = null;
        QlMediaPlayer after = first;
        for (int i = 0; i < newIndex && null != after; i++) {
            before = after;
            after = after.next;
        }
        this.prev = before;
        this.next = after;
        if (null != before) {
            before.next = this;
        }
        if (null != after) {
            after.prev = this;
        }
        (null != before ? first : this).resetNextIndex(0, ranges);
    }

    public void setVoiceAmount(int amount) {
        this.setVolume(amount, amount);
    }

    public void seekToNext(long time) {
        if (null != this.next) {
            this.next.seekTo(time);
        }
    }

    public void seekToPrev(long time) {
        if (null != this.prev) {
            this.prev.seekTo(time);
        }
    }

    /**
     * Records the cumulative start offset for this player, then returns the total from startTime
     * through the end of the chain.
     */
    public long getDuration(long startTime) {
        this.startTime = startTime;
        long total = startTime;
        QlTimeRange tr = timeRanges[index];
        total = total + tr.getDuration();
        if (this.next != null) {
            return this.next.getDuration(total);
        }
        return total;
    }
}
