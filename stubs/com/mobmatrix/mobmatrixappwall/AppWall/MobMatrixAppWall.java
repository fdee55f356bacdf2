// Stand-in for the MobMatrix app wall (an ad service, not rebuilt): it shows nothing.
package com.mobmatrix.mobmatrixappwall.AppWall;

public class MobMatrixAppWall {
}
