/*
 * Parameterless callback that ShowView fires for the menu toggle and for the start and stop of
 * movement.
 */
package com.example.xiehe.sliding;

public interface MenuStatusListener {
	public void onClick();
}
