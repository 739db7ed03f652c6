// Stand-in for the myTarget SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.my.target.ads;

public class Reward {
}
