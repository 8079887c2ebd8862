/*
 * Integer ids for the selectable image filters: basic adjustments first, then blend modes, blurs
 * and effects, and a closing set of I_ presets. The 91 constants run from 0 to 90 with no gaps or
 * repeats, so each value names exactly one filter. Being plain ints rather than an enum, they give
 * no type checking: any int can be passed where one of these is expected, and nothing here rejects
 * a value outside 0 to 90.
 */
package com.gartelin.mygpuimage;

public class FilterType {

    /**
     * NORAML, value 0, starts the numbering, and each later constant is one more than the one
     * before it.
     */
    public static final int NORAML = 0;
    public static final int CONTRAST = 1;                         //对比度
    public static final int GRAYSCALE = 2;                        //转黑白
    public static final int SHARPEN = 3;
    public static final int SEPIA = 4;                            //乌贼墨、深棕色
    public static final int SOBEL_EDGE_DETECTION = 5;
    public static final int THREE_X_THREE_CONVOLUTION = 6;
    /**
     * FILTER_GROUP is only another id in this sequence; nothing in this class links it to other
     * constants.
     */
    public static final int FILTER_GROUP = 7;
    public static final int EMBOSS = 8;

    public static final int POSTERIZE = 9;                        //色调分离
    public static final int GAMMA = 10;
    public static final int BRIGHTNESS = 11;
    public static final int INVERT = 12;
    public static final int HUE = 13;
    public static final int PIXELATION = 14;
    public static final int SATURATION = 15;
    public static final int EXPOSURE = 16;
    public static final int HIGHLIGHT_SHADOW = 17;
    public static final int MONOCHROME = 18;
    public static final int OPACITY = 19;
    public static final int RGB = 20;
    public static final int WHITE_BALANCE = 21;
    public static final int VIGNETTE = 22;

    public static final int TONE_CURVE = 23;
    /**
     * The blend modes take the unbroken run 24 to 47, so a check such as id >= BLEND_COLOR_BURN &&
     * id <= BLEND_NORMAL picks them out only while no constant is inserted inside that range.
     */
    public static final int BLEND_COLOR_BURN = 24;
    public static final int BLEND_COLOR_DODGE = 25;
    public static final int BLEND_DARKEN = 26;
    public static final int BLEND_DIFFERENCE = 27;
    public static final int BLEND_DISSOLVE = 28;
    public static final int BLEND_EXCLUSION = 29;
    public static final int BLEND_SOURCE_OVER = 30;
    public static final int BLEND_HARD_LIGHT = 31;
    public static final int BLEND_LIGHTEN = 32;
    public static final int BLEND_ADD = 33;
    public static final int BLEND_DIVIDE = 34;
    public static final int BLEND_MULTIPLY = 35;
    public static final int BLEND_OVERLAY = 36;
    public static final int BLEND_SCREEN = 37;
    public static final int BLEND_ALPHA = 38;
    public static final int BLEND_COLOR = 39;
    public static final int BLEND_HUE = 40;
    public static final int BLEND_SATURATION = 41;
    public static final int BLEND_LUMINOSITY = 42;
    public static final int BLEND_LINEAR_BURN = 43;
    public static final int BLEND_SOFT_LIGHT = 44;
    public static final int BLEND_SUBTRACT = 45;
    public static final int BLEND_CHROMA_KEY = 46;
    public static final int BLEND_NORMAL = 47;

    /**
     * Values 48 to 50 come right after the blend run and before the effects group that starts at
     * 51.
     */
    public static final int LOOKUP_AMATORKA = 48;
    public static final int GAUSSIAN_BLUR = 49;                 //高斯模糊
    public static final int CROSSHATCH = 50;

    public static final int BOX_BLUR = 51;
    public static final int CGA_COLORSPACE = 52;
    public static final int DILATION = 53;
    public static final int KUWAHARA = 54;
    public static final int RGB_DILATION = 55;
    public static final int SKETCH = 56;
    public static final int TOON = 57;
    public static final int SMOOTH_TOON = 58;
    public static final int BULGE_DISTORTION = 59;
    public static final int GLASS_SPHERE = 60;
    public static final int HAZE = 61;
    public static final int LAPLACIAN = 62;
    public static final int NON_MAXIMUM_SUPPRESSION = 63;
    public static final int THRESHOLD_EDGE = 64;
    public static final int SPHERE_REFRACTION = 65;
    public static final int SWIRL = 66;

    public static final int WEAK_PIXEL_INCLUSION = 67;
    public static final int FALSE_COLOR = 68;
    public static final int COLOR_BALANCE = 69;
    /**
     * LEVELS_FILTER_MIN is one id, 70, like the rest; it sets no lower bound for any other
     * constant.
     */
    public static final int LEVELS_FILTER_MIN = 70;
    public static final int BILATERAL_BLUR = 71;
    public static final int HALFTONE = 72;
    public static final int TRANSFORM2D = 73;
    /**
     * The I_ presets fill 74 to 90, seventeen consecutive values.
     */
    public static final int I_1977 = 74;
    public static final int I_AMARO = 75;
    public static final int I_BRANNAN = 76;
    public static final int I_EARLYBIRD = 77;
    public static final int I_HEFE = 78;
    public static final int I_HUDSON = 79;
    public static final int I_INKWELL = 80;
    public static final int I_LOMO = 81;
    public static final int I_LORDKELVIN = 82;
    public static final int I_NASHVILLE = 83;
    public static final int I_RISE = 84;
    public static final int I_SIERRA = 85;
    public static final int I_SUTRO = 86;
    public static final int I_TOASTER = 87;
    public static final int I_VALENCIA = 88;
    public static final int I_WALDEN = 89;
    /**
     * I_XPROII holds the highest value, 90, so a new filter would take 91 to keep every id unique;
     * renumbering any existing constant changes which filter a stored or compared number refers
     * to.
     */
    public static final int I_XPROII = 90;


}
