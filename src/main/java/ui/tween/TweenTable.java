/*
 * A concrete table that uses ATweenObject's tweened show, hide and drag unchanged.
 */
package ui.tween;

public class TweenTable extends ATweenObject {

}
