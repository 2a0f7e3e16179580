// Stand-in for the host app's ad API (com.torbedor.ad.api): a reward-video manager handle.
package com.torbedor.ad.api;

public interface IRewardVideoManager {
}
