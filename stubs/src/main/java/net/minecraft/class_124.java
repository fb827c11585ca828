// Stand-in for Minecraft's Formatting: red.
package net.minecraft;

public enum class_124 {
    field_1061
}
