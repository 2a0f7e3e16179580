// Stand-in for the host app's player provider (com.torbedor.base.router): the feed plug-in's
// provider, which a run registers with the Router; it answers the user's read (watch) times.
package com.torbedor.base.router;

public interface IPlayerProvider {

    /** Null when unknown. */
    ReadTimeInfo getReadTime();

    final class ReadTimeInfo {
        /** Milliseconds. */
        public long todayReadTime;
        public long totalReadTime;

        public ReadTimeInfo(long todayReadTime, long totalReadTime) {
            this.todayReadTime = todayReadTime;
            this.totalReadTime = totalReadTime;
        }
    }
}
