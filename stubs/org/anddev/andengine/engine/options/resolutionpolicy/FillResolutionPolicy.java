// Stand-in for AndEngine (not the real engine): the surface fills the view (the render view scales touches by its size).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
