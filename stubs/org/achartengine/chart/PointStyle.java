/*
 * Part of a plain stand-in for the chart engine library (not served by any registry here; a
 * renderer is not rebuilt). It keeps what GraphView sets and draws the series as lines with the
 * chart title.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
