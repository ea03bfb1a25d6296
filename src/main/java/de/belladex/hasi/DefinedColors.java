/*
 * Defines the program's fixed libGDX colours as shared public Color instances: CSS-style named
 * colours, colours that mark sand materials in loaded images, role colours for fonts, trails and
 * fireworks, and object palettes. The named colours are also collected into NAMED_COLORS, an
 * insertion-ordered map keyed by the ColorNames enum that stores the constant instances themselves
 * where a constant exists. getRandomSpecial and getAllSolid walk that map in key order and return
 * the stored objects, not copies. createGradient and withAlpha always build new Color objects.
 * Static initialisation runs top to bottom, so every constant is set before NAMED_COLORS is filled
 * from them.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

/**
 * Utility class with various colors.
 */
public final class DefinedColors {

	/**
	 * The constants below are libGDX Color objects, whose r, g, b and a fields are public and
	 * writable. Each is one shared instance, and getNamedColors stores many of these same objects
	 * in NAMED_COLORS, so writing to RED also changes what NAMED_COLORS.get(ColorNames.RED)
	 * returns. Channels are fractions of 255 written as floats; for example GRAY's 0.5019608 is
	 * 128/255.
	 */
	public static final Color WHITE = new Color(1f, 1f, 1f, 1f);
	public static final Color RED = new Color(1f, 0f, 0f, 1f);
	public static final Color FIREBRICK = new Color(0.69803923f, 0.13333334f, 0.13333334f, 1f);
	public static final Color DARK_RED = new Color(0.54509807f, 0.0f, 0.0f, 1f);
	public static final Color PINK = new Color(1f, 0.7529412f, 0.79607844f, 1f);
	public static final Color LIGHT_PINK = new Color(1f, 0.7137255f, 0.75686276f, 1f);
	public static final Color HOT_PINK = new Color(1f, 0.4117647f, 0.7058824f, 1f);
	public static final Color DEEP_PINK = new Color(1f, 0.078431375f, 0.5764706f, 1f);
	public static final Color MEDIUM_VIOLET_RED = new Color(0.78039217f, 0.08235294f, 0.52156866f, 1f);
	public static final Color CORAL = new Color(1f, 0.49803922f, 0.3137255f, 1f);
	public static final Color ORANGE_RED = new Color(1f, 0.27058825f, 0.0f, 1f);
	public static final Color DARK_ORANGE = new Color(1f, 0.54901963f, 0.0f, 1f);
	public static final Color ORANGE = new Color(1f, 0.64705884f, 0.0f, 1f);
	public static final Color GOLD = new Color(1f, 0.84313726f, 0.0f, 1f);
	public static final Color YELLOW = new Color(1f, 1f, 0.0f, 1f);
	public static final Color LIGHT_YELLOW = new Color(1f, 1f, 0.8784314f, 1f);
	public static final Color PALE_GOLDENROD = new Color(0.93333334f, 0.9098039f, 0.6666667f, 1f);
	public static final Color KHAKI = new Color(0.9411765f, 0.9019608f, 0.54901963f, 1f);
	public static final Color THISTLE = new Color(0.84705883f, 0.7490196f, 0.84705883f, 1f);
	public static final Color PLUM = new Color(0.8666667f, 0.627451f, 0.8666667f, 1f);
	public static final Color VIOLET = new Color(0.93333334f, 0.50980395f, 0.93333334f, 1f);
	public static final Color MAGENTA = new Color(1f, 0.0f, 1f, 1f);
	public static final Color MEDIUM_ORCHID = new Color(0.7294118f, 0.33333334f, 0.827451f, 1f);
	public static final Color MEDIUM_PURPLE = new Color(0.5764706f, 0.4392157f, 0.85882354f, 1f);
	public static final Color BLUE_VIOLET = new Color(0.5411765f, 0.16862746f, 0.8862745f, 1f);
	public static final Color SLATE_BLUE = new Color(0.41568628f, 0.3529412f, 0.8039216f, 1f);
	public static final Color GREEN_YELLOW = new Color(0.6784314f, 1f, 0.18431373f, 1f);
	public static final Color CHARTREUSE = new Color(0.49803922f, 1f, 0.0f, 1f);
	public static final Color LAWN_GREEN = new Color(0.4862745f, 0.9882353f, 0.0f, 1f);
	public static final Color LIME = new Color(0.0f, 1f, 0.0f, 1f);
	public static final Color MEDIUM_SPRING_GREEN = new Color(0.0f, 0.98039216f, 0.6039216f, 1f);
	public static final Color FOREST_GREEN = new Color(0.13333334f, 0.54509807f, 0.13333334f, 1f);
	public static final Color GREEN = new Color(0.0f, 0.5019608f, 0.0f, 1f);
	public static final Color YELLOW_GREEN = new Color(0.6039216f, 0.8039216f, 0.19607843f, 1f);
	public static final Color OLIVE = new Color(0.5019608f, 0.5019608f, 0.0f, 1f);
	public static final Color CYAN = new Color(0.0f, 1f, 1f, 1f);
	public static final Color PALE_TURQUOISE = new Color(0.6862745f, 0.93333334f, 0.93333334f, 1f);
	public static final Color AQUAMARINE = new Color(0.49803922f, 1f, 0.83137256f, 1f);
	public static final Color CADET_BLUE = new Color(0.37254903f, 0.61960787f, 0.627451f, 1f);
	public static final Color LIGHT_STEEL_BLUE = new Color(0.6901961f, 0.76862746f, 0.87058824f, 1f);
	public static final Color LIGHT_SKY_BLUE = new Color(0.5294118f, 0.80784315f, 0.98039216f, 1f);
	public static final Color DEEP_SKY_BLUE = new Color(0.0f, 0.7490196f, 1f, 1f);
	public static final Color DODGER_BLUE = new Color(0.11764706f, 0.5647059f, 1f, 1f);
	public static final Color CORNFLOWER_BLUE = new Color(0.39215687f, 0.58431375f, 0.92941177f, 1f);
	public static final Color ROYAL_BLUE = new Color(0.25490198f, 0.4117647f, 0.88235295f, 1f);
	public static final Color BLUE = new Color(0.0f, 0.0f, 1f, 1f);
	public static final Color NAVY = new Color(0.0f, 0.0f, 0.5019608f, 1f);
	public static final Color WHEAT = new Color(0.9607843f, 0.87058824f, 0.7019608f, 1f);
	public static final Color ROSY_BROWN = new Color(0.7372549f, 0.56078434f, 0.56078434f, 1f);
	public static final Color SANDY_BROWN = new Color(0.95686275f, 0.6431373f, 0.3764706f, 1f);
	public static final Color GOLDENROD = new Color(0.85490197f, 0.64705884f, 0.1254902f, 1f);
	public static final Color DARK_GOLDENROD = new Color(0.72156864f, 0.5254902f, 0.043137256f, 1f);
	public static final Color PERU = new Color(0.8039216f, 0.52156866f, 0.24705882f, 1f);
	public static final Color CHOCOLATE = new Color(0.8235294f, 0.4117647f, 0.11764706f, 1f);
	public static final Color SADDLE_BROWN = new Color(0.54509807f, 0.27058825f, 0.07450981f, 1f);
	public static final Color SIENNA = new Color(0.627451f, 0.32156864f, 0.1764706f, 1f);
	public static final Color BROWN = new Color(0.64705884f, 0.16470589f, 0.16470589f, 1f);
	public static final Color MAROON = new Color(0.5019608f, 0.0f, 0.0f, 1f);
	public static final Color LIGHT_GRAY = new Color(0.827451f, 0.827451f, 0.827451f, 1f);
	public static final Color SILVER = new Color(0.7529412f, 0.7529412f, 0.7529412f, 1f);
	public static final Color GRAY = new Color(0.5019608f, 0.5019608f, 0.5019608f, 1f);
	/**
	 * GRAY36 has the same value in all three channels, 0.36078432 being 92/255. It is the only
	 * grey of its kind with a field of its own: the GRAY58, GRAY25 and GRAY14 entries are created
	 * inline in getNamedColors.
	 */
	public static final Color GRAY36 = new Color(0.36078432f, 0.36078432f, 0.36078432f, 1f);
	public static final Color SLATE_GRAY = new Color(0.4392157f, 0.5019608f, 0.5647059f, 1f);
	public static final Color DARK_SLATE_GRAY = new Color(0.18431373f, 0.30980393f, 0.30980393f, 1f);
	public static final Color BLACK = new Color(0.0f, 0.0f, 0.0f, 1f);
	/**
	 * The two transparent constants differ from BLACK and WHITE only in their alpha of 0.
	 * ColorNames has members for both, but getNamedColors adds no entry for them, so
	 * NAMED_COLORS.get(ColorNames.TRANSPARENTBLACK) yields null and neither constant is reachable
	 * through the map-based methods.
	 */
	public static final Color TRANSPARENT_BLACK = new Color(0f, 0f, 0f, 0f);
	public static final Color TRANSPARENT_WHITE = new Color(1f, 1f, 1f, 0f);

	/**
	 * Sand painting. Each material colour marks that material in a loaded image
	 * (SandTools.materialFromColor), so they all differ from each other and from the sand colours;
	 * eraseColor matches none of them and reads as air.
	 */
	public static final Color wall = new Color(0.7294118f, 0.33333334f, 0.827451f, 1f);
	/**
	 * Like wall, each material colour here is a separate instance whose RGBA equals a named
	 * constant above: water matches BLUE, lava matches RED, ice matches CYAN and stone matches
	 * GREEN. libGDX Color.equals compares packed values, so water.equals(BLUE) is true. The
	 * objects are still distinct, so writing to one leaves the other unchanged.
	 */
	public static final Color streamSource = new Color(0.6862745f, 0.93333334f, 0.93333334f, 1f);
	public static final Color rainSource = new Color(0.5294118f, 0.80784315f, 0.98039216f, 1f);
	public static final Color water = new Color(0f, 0f, 1f, 1f);
	public static final Color waterAlt = new Color(0.25490198f, 0.4117647f, 0.88235295f, 1f);
	public static final Color stone = new Color(0f, 0.5019608f, 0f, 1f);
	public static final Color lava = new Color(1f, 0f, 0f, 1f);
	public static final Color fleas = new Color(0.6784314f, 1f, 0.18431373f, 1f);
	public static final Color gas = new Color(0.827451f, 0.827451f, 0.827451f, 1f);
	public static final Color gasAlt = new Color(0.7529412f, 0.7529412f, 0.7529412f, 1f);
	public static final Color ice = new Color(0f, 1f, 1f, 1f);
	/**
	 * eraseColor has BLACK's values with full alpha. For erased pixels to stay air, no material
	 * colour may be opaque pure black.
	 */
	public static final Color eraseColor = new Color(0f, 0f, 0f, 1f);
	public static final Color defaultButtonColor = new Color(1f, 1f, 1f, 1f);
	/**
	 * sandButtonColor has the same RGBA as the BURLYWOOD entry of NAMED_COLORS, which
	 * getNamedColors creates as its own instance, so the two compare equal but are different
	 * objects.
	 */
	public static final Color sandButtonColor = new Color(0.87058824f, 0.72156864f, 0.5294118f, 1f);
	/**
	 * panelBackgroundColor is black at alpha 0.5, so when drawn with alpha blending it darkens
	 * whatever lies behind it by half instead of hiding it.
	 */
	public static final Color panelBackgroundColor = new Color(0f, 0f, 0f, 0.5f);

	/** Gray in its CSS value. */
	public static final Color DIM_GRAY = new Color(0.4117647f, 0.4117647f, 0.4117647f, 1f);

	/**
	 * Role colours of the framework and the game: fonts, text, trails and fireworks.
	 */
	public static final Color clearFont = new Color(1f, 1f, 1f, 1f);
	/**
	 * From here the role colours use plain decimal channels such as 0.4 and 0.85 rather than
	 * multiples of 1/255. None of these instances is placed in NAMED_COLORS, so getRandomSpecial
	 * and getAllSolid never return them.
	 */
	public static final Color forKids = new Color(0f, 0.4f, 1f, 1f);
	public static final Color highlight = new Color(1f, 0.6f, 0f, 1f);
	public static final Color counterText = new Color(1f, 0.85f, 0.2f, 1f);
	public static final Color laboratoryColor = new Color(0.6f, 0.8f, 1f, 1f);
	public static final Color playfieldColor = new Color(0.55f, 0.3f, 0.9f, 1f);
	public static final Color trailStart = new Color(1f, 1f, 0.6f, 1f);
	/**
	 * Both rocket trail colours have full red and full alpha. If they were passed to
	 * createGradient with 3 steps, green would go 0.9, 0.6, 0.3 and blue 0.5, 0.25, 0.
	 */
	public static final Color ROCKET_TRAIL_START = new Color(1f, 0.9f, 0.5f, 1f);
	public static final Color ROCKET_TRAIL_END = new Color(1f, 0.3f, 0f, 1f);
	/**
	 * The nine firework colours step round the hue circle from red through orange, yellow, green,
	 * cyan, blue and violet to magenta, then end on white; all of them are opaque.
	 */
	public static final Color FIREWORK_ONE = new Color(1f, 0f, 0f, 1f);
	public static final Color FIREWORK_TWO = new Color(1f, 0.5f, 0f, 1f);
	public static final Color FIREWORK_THREE = new Color(1f, 1f, 0f, 1f);
	public static final Color FIREWORK_FOUR = new Color(0f, 1f, 0f, 1f);
	public static final Color FIREWORK_FIVE = new Color(0f, 1f, 1f, 1f);
	public static final Color FIREWORK_SIX = new Color(0f, 0.3f, 1f, 1f);
	public static final Color FIREWORK_SEVEN = new Color(0.6f, 0f, 1f, 1f);
	public static final Color FIREWORK_EIGHT = new Color(1f, 0f, 1f, 1f);
	public static final Color FIREWORK_NINE = new Color(1f, 1f, 1f, 1f);

	/**
	 * Object colour palettes (AssetsClassic.objectColorSet*): plain colours that tell the object
	 * types apart.
	 */
	public static final Color paletteFirst = new Color(1f, 1f, 1f, 1f);
	/**
	 * In every palette colour after paletteFirst, the largest channel is exactly 1, 0.8 or 0.6,
	 * the other channels lie between 0.09 and 1, and alpha is 1. Like the role colours, none of
	 * these instances is in NAMED_COLORS.
	 */
	public static final Color paletteASecond = new Color(1f, 0.15f, 0.15f, 1f);
	public static final Color paletteAThird = new Color(0.12f, 0.318f, 0.8f, 1f);
	public static final Color paletteAFourth = new Color(0.388f, 0.6f, 0.09f, 1f);
	public static final Color paletteAFifth = new Color(1f, 0.4f, 0.925f, 1f);
	public static final Color paletteASixth = new Color(0.32f, 0.8f, 0.72f, 1f);
	public static final Color paletteASeventh = new Color(0.6f, 0.435f, 0.24f, 1f);
	public static final Color paletteAEighth = new Color(0.362f, 0.15f, 1f, 1f);
	public static final Color paletteANinth = new Color(0.149f, 0.8f, 0.12f, 1f);
	public static final Color paletteATenth = new Color(0.6f, 0.09f, 0.261f, 1f);
	public static final Color paletteAEleventh = new Color(0.4f, 0.776f, 1f, 1f);
	public static final Color paletteATwelfth = new Color(0.761f, 0.8f, 0.32f, 1f);
	public static final Color paletteAThirteenth = new Color(0.524f, 0.24f, 0.6f, 1f);
	public static final Color paletteBThird = new Color(0.15f, 1f, 0.574f, 1f);
	public static final Color paletteBFourth = new Color(0.8f, 0.261f, 0.12f, 1f);
	public static final Color paletteBSixth = new Color(0.09f, 0.133f, 0.6f, 1f);
	public static final Color paletteBSeventh = new Color(0.626f, 1f, 0.4f, 1f);
	public static final Color paletteBEighth = new Color(0.8f, 0.32f, 0.641f, 1f);
	public static final Color paletteBNinth = new Color(0.24f, 0.586f, 0.6f, 1f);
	public static final Color paletteBTenth = new Color(1f, 0.786f, 0.15f, 1f);
	public static final Color paletteBTwelfth = new Color(0.43f, 0.12f, 0.8f, 1f);
	public static final Color paletteCThird = new Color(0.09f, 0.6f, 0.174f, 1f);
	public static final Color paletteCFourth = new Color(1f, 0.4f, 0.477f, 1f);
	public static final Color paletteCFifth = new Color(0.32f, 0.521f, 0.8f, 1f);
	public static final Color paletteCSeventh = new Color(0.496f, 0.6f, 0.24f, 1f);
	public static final Color paletteCTenth = new Color(0.997f, 0.15f, 1f, 1f);
	public static final Color paletteCEleventh = new Color(0.12f, 0.8f, 0.599f, 1f);
	public static final Color paletteDSecond = new Color(0.6f, 0.301f, 0.09f, 1f);
	public static final Color paletteDSeventh = new Color(0.473f, 0.4f, 1f, 1f);
	public static final Color paletteENinth = new Color(0.402f, 0.8f, 0.32f, 1f);
	public static final Color paletteFThird = new Color(0.6f, 0.24f, 0.406f, 1f);
	public static final Color paletteFFourth = new Color(0.15f, 0.791f, 1f, 1f);
	public static final Color paletteFEleventh = new Color(0.8f, 0.769f, 0.12f, 1f);
	public static final Color paletteGFifth = new Color(0.428f, 0.09f, 0.6f, 1f);
	public static final Color paletteGSixth = new Color(0.4f, 1f, 0.622f, 1f);
	public static final Color paletteGTenth = new Color(0.8f, 0.358f, 0.32f, 1f);
	public static final Color paletteGEleventh = new Color(0.24f, 0.317f, 0.6f, 1f);
	public static final Color paletteHFifth = new Color(0.579f, 1f, 0.15f, 1f);
	public static final Color paletteHSeventh = new Color(0.8f, 0.12f, 0.662f, 1f);
	public static final Color paletteHNinth = new Color(0.09f, 0.6f, 0.555f, 1f);

	/**
	 * Keys shared by NAMED_COLORS, the display-name map and the category map;
	 * ColorNames.values().length is the initial capacity of all three. getNamedColors inserts
	 * entries in exactly this declaration order, so NAMED_COLORS.orderedKeys() lists colours in
	 * this order, minus the two transparent members at the end. A new member needs a put in each
	 * builder, or lookups for it return null.
	 */
	public enum ColorNames {
		WHITE,
		SNOW,
		HONEYDEW,
		MINTCREAM,
		AZURE,
		ALICEBLUE,
		GHOSTWHITE,
		WHITESMOKE,
		SEASHELL,
		BEIGE,
		OLDLACE,
		FLORALWHITE,
		IVORY,
		ANTIQUEWHITE,
		LINEN,
		LAVENDERBLUSH,
		MISTYROSE,
		INDIANRED,
		LIGHTCORAL,
		SALMON,
		DARKSALMON,
		RED,
		CRIMSON,
		FIREBRICK,
		DARKRED,
		PINK,
		LIGHTPINK,
		HOTPINK,
		DEEPPINK,
		MEDIUMVIOLETRED,
		PALEVIOLETRED,
		LIGHTSALMON,
		CORAL,
		TOMATO,
		ORANGERED,
		DARKORANGE,
		ORANGE,
		GOLD,
		YELLOW,
		LIGHTYELLOW,
		LEMONCHIFFON,
		LIGHTGOLDENRODYELLOW,
		PAPAYAWHIP,
		MOCCASIN,
		PEACHPUFF,
		PALEGOLDENROD,
		KHAKI,
		DARKKHAKI,
		LAVENDER,
		THISTLE,
		PLUM,
		VIOLET,
		ORCHID,
		MAGENTA,
		MEDIUMORCHID,
		MEDIUMPURPLE,
		BLUEVIOLET,
		DARKVIOLET,
		DARKORCHID,
		DARKMAGENTA,
		PURPLE,
		INDIGO,
		DARKSLATEBLUE,
		SLATEBLUE,
		MEDIUMSLATEBLUE,
		GREENYELLOW,
		CHARTREUSE,
		LAWNGREEN,
		LIME,
		LIMEGREEN,
		PALEGREEN,
		LIGHTGREEN,
		MEDIUMSPRINGGREEN,
		SPRINGGREEN,
		MEDIUMSEAGREEN,
		SEAGREEN,
		FORESTGREEN,
		GREEN,
		DARKGREEN,
		YELLOWGREEN,
		OLIVEDRAB,
		OLIVE,
		DARKOLIVEGREEN,
		MEDIUMAQUAMARINE,
		DARKSEAGREEN,
		LIGHTSEAGREEN,
		DARKCYAN,
		TEAL,
		CYAN,
		LIGHTCYAN,
		PALETURQUOISE,
		AQUAMARINE,
		TURQUOISE,
		MEDIUMTURQUOISE,
		DARKTURQUOISE,
		CADETBLUE,
		STEELBLUE,
		LIGHTSTEELBLUE,
		POWDERBLUE,
		LIGHTBLUE,
		SKYBLUE,
		LIGHTSKYBLUE,
		DEEPSKYBLUE,
		DODGERBLUE,
		CORNFLOWERBLUE,
		ROYALBLUE,
		BLUE,
		MEDIUMBLUE,
		DARKBLUE,
		NAVY,
		MIDNIGHTBLUE,
		CORNSILK,
		BLANCHEDALMOND,
		BISQUE,
		NAVAJOWHITE,
		WHEAT,
		BURLYWOOD,
		TAN,
		ROSYBROWN,
		SANDYBROWN,
		GOLDENROD,
		DARKGOLDENROD,
		PERU,
		CHOCOLATE,
		SADDLEBROWN,
		SIENNA,
		BROWN,
		MAROON,
		GAINSBORO,
		LIGHTGRAY,
		SILVER,
		DARKGRAY,
		GRAY58,
		GRAY,
		DIMGRAY,
		GRAY36,
		GRAY25,
		GRAY14,
		LIGHTSLATEGRAY,
		SLATEGRAY,
		DARKSLATEGRAY,
		BLACK,

		/**
		 * These two members have display names and a WHITE category, but no entry in NAMED_COLORS.
		 */
		TRANSPARENTBLACK,
		TRANSPARENTWHITE
	}

	/**
	 * Values of the category map. The constants are declared in the same order as the groups in
	 * getNamedColorCategories, so that map's ordered keys visit the categories in this order.
	 * There is no category for transparent or black colours: both transparent members fall under
	 * WHITE and BLACK falls under GRAY.
	 */
	public enum CategoryNames {
		RED,
		PINK,
		ORANGE,
		YELLOW,
		PURPLE,
		GREEN,
		BLUE,
		BROWN,
		WHITE,
		GRAY
	}

	/**
	 * Creates an array of colors that form a gradient between color1 and color2
	 *
	 * @param color1 the first color
	 * @param color2 the second color
	 * @param canvas the number of gradient colors
	 */
	public static Color[] createGradient(Color color1, Color color2, int canvas) {

		// The array receives canvas newly made colours. A canvas of 0 gives an empty array, and a
		// negative one makes the allocation throw NegativeArraySizeException before any colour is
		// read.
		Color[] result = new Color[canvas];

		// Each slot is filled independently from the two endpoints, so no slot depends on the one
		// before it.
		for (int i = 0; i < canvas; i++) {
			// The ratio runs from 0 at the first slot to exactly 1 at the last, so both end
			// colours appear in value. With canvas 1 the guard avoids the float 0/0, which would
			// give NaN, and the single slot gets color1. For canvas 3 from BLACK to WHITE the
			// ratios are 0, 0.5 and 1, giving grey channels 0, 0.5 and 1.
			float ratio = canvas > 1 ? i / (float) (canvas - 1) : 0f;
			// lerp changes the Color it is called on, so cpy() makes a new object first; without
			// it every slot would hold color1 itself, and color1, possibly a shared constant,
			// would be altered at each step. Alpha is interpolated too, so a gradient from
			// TRANSPARENT_BLACK to BLACK fades alpha from 0 to 1.
			result[i] = color1.cpy().lerp(color2, ratio);
		}

		// The caller owns the returned array and its colours. Neither color1 nor color2 is
		// modified, and the last slot equals color2 in value but is a separate object.
		return result;

	}

	/**
	 * Builds the display names of the colours.
	 */
	private static ObjectMap<ColorNames, String> getNamedColorsNames() {
		// ObjectMap keeps no insertion order, so iterating this map visits names in hash order and
		// only lookup by ColorNames is meaningful. Most names split the enum name into words, so
		// DARKSLATEGRAY becomes "Dark Slate Gray". Some stay joined, such as "Goldenrod",
		// "Cornsilk" and "Gray58", while BURLYWOOD is split into "Burly Wood".
		ObjectMap<ColorNames, String> namedColorsNames = new ObjectMap<>(ColorNames.values().length);

		namedColorsNames.put(ColorNames.INDIANRED, "Indian Red");
		namedColorsNames.put(ColorNames.LIGHTCORAL, "Light Coral");
		namedColorsNames.put(ColorNames.SALMON, "Salmon");
		namedColorsNames.put(ColorNames.DARKSALMON, "Dark Salmon");
		namedColorsNames.put(ColorNames.RED, "Red");
		namedColorsNames.put(ColorNames.CRIMSON, "Crimson");
		namedColorsNames.put(ColorNames.FIREBRICK, "Fire Brick");
		namedColorsNames.put(ColorNames.DARKRED, "Dark Red");
		namedColorsNames.put(ColorNames.PINK, "Pink");
		namedColorsNames.put(ColorNames.LIGHTPINK, "Light Pink");
		namedColorsNames.put(ColorNames.HOTPINK, "Hot Pink");
		namedColorsNames.put(ColorNames.DEEPPINK, "Deep Pink");
		namedColorsNames.put(ColorNames.MEDIUMVIOLETRED, "Medium Violet Red");
		namedColorsNames.put(ColorNames.PALEVIOLETRED, "Pale Violet Red");
		namedColorsNames.put(ColorNames.LIGHTSALMON, "Light Salmon");
		namedColorsNames.put(ColorNames.CORAL, "Coral");
		namedColorsNames.put(ColorNames.TOMATO, "Tomato");
		namedColorsNames.put(ColorNames.ORANGERED, "Orange Red");
		namedColorsNames.put(ColorNames.DARKORANGE, "Dark Orange");
		namedColorsNames.put(ColorNames.ORANGE, "Orange");
		namedColorsNames.put(ColorNames.GOLD, "Gold");
		namedColorsNames.put(ColorNames.YELLOW, "Yellow");
		namedColorsNames.put(ColorNames.LIGHTYELLOW, "Light Yellow");
		namedColorsNames.put(ColorNames.LEMONCHIFFON, "Lemon Chiffon");
		namedColorsNames.put(ColorNames.LIGHTGOLDENRODYELLOW, "Light Goldenrod Yellow");
		namedColorsNames.put(ColorNames.PAPAYAWHIP, "Papaya Whip");
		namedColorsNames.put(ColorNames.MOCCASIN, "Moccasin");
		namedColorsNames.put(ColorNames.PEACHPUFF, "Peach Puff");
		namedColorsNames.put(ColorNames.PALEGOLDENROD, "Pale Goldenrod");
		namedColorsNames.put(ColorNames.KHAKI, "Khaki");
		namedColorsNames.put(ColorNames.DARKKHAKI, "Dark Khaki");
		namedColorsNames.put(ColorNames.LAVENDER, "Lavender");
		namedColorsNames.put(ColorNames.THISTLE, "Thistle");
		namedColorsNames.put(ColorNames.PLUM, "Plum");
		namedColorsNames.put(ColorNames.VIOLET, "Violet");
		namedColorsNames.put(ColorNames.ORCHID, "Orchid");
		namedColorsNames.put(ColorNames.MAGENTA, "Magenta");
		namedColorsNames.put(ColorNames.MEDIUMORCHID, "Medium Orchid");
		namedColorsNames.put(ColorNames.MEDIUMPURPLE, "Medium Purple");
		namedColorsNames.put(ColorNames.BLUEVIOLET, "Blue Violet");
		namedColorsNames.put(ColorNames.DARKVIOLET, "Dark Violet");
		namedColorsNames.put(ColorNames.DARKORCHID, "Dark Orchid");
		namedColorsNames.put(ColorNames.DARKMAGENTA, "Dark Magenta");
		namedColorsNames.put(ColorNames.PURPLE, "Purple");
		namedColorsNames.put(ColorNames.INDIGO, "Indigo");
		namedColorsNames.put(ColorNames.DARKSLATEBLUE, "Dark Slate Blue");
		namedColorsNames.put(ColorNames.SLATEBLUE, "Slate Blue");
		namedColorsNames.put(ColorNames.MEDIUMSLATEBLUE, "Medium Slate Blue");
		namedColorsNames.put(ColorNames.GREENYELLOW, "Green Yellow");
		namedColorsNames.put(ColorNames.CHARTREUSE, "Chartreuse");
		namedColorsNames.put(ColorNames.LAWNGREEN, "Lawn Green");
		namedColorsNames.put(ColorNames.LIME, "Lime");
		namedColorsNames.put(ColorNames.LIMEGREEN, "Lime Green");
		namedColorsNames.put(ColorNames.PALEGREEN, "Pale Green");
		namedColorsNames.put(ColorNames.LIGHTGREEN, "Light Green");
		namedColorsNames.put(ColorNames.MEDIUMSPRINGGREEN, "Medium Spring Green");
		namedColorsNames.put(ColorNames.SPRINGGREEN, "Spring Green");
		namedColorsNames.put(ColorNames.MEDIUMSEAGREEN, "Medium Sea Green");
		namedColorsNames.put(ColorNames.SEAGREEN, "Sea Green");
		namedColorsNames.put(ColorNames.FORESTGREEN, "Forest Green");
		namedColorsNames.put(ColorNames.GREEN, "Green");
		namedColorsNames.put(ColorNames.DARKGREEN, "Dark Green");
		namedColorsNames.put(ColorNames.YELLOWGREEN, "Yellow Green");
		namedColorsNames.put(ColorNames.OLIVEDRAB, "Olive Drab");
		namedColorsNames.put(ColorNames.OLIVE, "Olive");
		namedColorsNames.put(ColorNames.DARKOLIVEGREEN, "Dark Olive Green");
		namedColorsNames.put(ColorNames.MEDIUMAQUAMARINE, "Medium Aquamarine");
		namedColorsNames.put(ColorNames.DARKSEAGREEN, "Dark Sea Green");
		namedColorsNames.put(ColorNames.LIGHTSEAGREEN, "Light Sea Green");
		namedColorsNames.put(ColorNames.DARKCYAN, "Dark Cyan");
		namedColorsNames.put(ColorNames.TEAL, "Teal");
		namedColorsNames.put(ColorNames.CYAN, "Cyan");
		namedColorsNames.put(ColorNames.LIGHTCYAN, "Light Cyan");
		namedColorsNames.put(ColorNames.PALETURQUOISE, "Pale Turquoise");
		namedColorsNames.put(ColorNames.AQUAMARINE, "Aquamarine");
		namedColorsNames.put(ColorNames.TURQUOISE, "Turquoise");
		namedColorsNames.put(ColorNames.MEDIUMTURQUOISE, "Medium Turquoise");
		namedColorsNames.put(ColorNames.DARKTURQUOISE, "Dark Turquoise");
		namedColorsNames.put(ColorNames.CADETBLUE, "Cadet Blue");
		namedColorsNames.put(ColorNames.STEELBLUE, "Steel Blue");
		namedColorsNames.put(ColorNames.LIGHTSTEELBLUE, "Light Steel Blue");
		namedColorsNames.put(ColorNames.POWDERBLUE, "Powder Blue");
		namedColorsNames.put(ColorNames.LIGHTBLUE, "Light Blue");
		namedColorsNames.put(ColorNames.SKYBLUE, "Sky Blue");
		namedColorsNames.put(ColorNames.LIGHTSKYBLUE, "Light Sky Blue");
		namedColorsNames.put(ColorNames.DEEPSKYBLUE, "Deep Sky Blue");
		namedColorsNames.put(ColorNames.DODGERBLUE, "Dodger Blue");
		namedColorsNames.put(ColorNames.CORNFLOWERBLUE, "Cornflower Blue");
		namedColorsNames.put(ColorNames.ROYALBLUE, "Royal Blue");
		namedColorsNames.put(ColorNames.BLUE, "Blue");
		namedColorsNames.put(ColorNames.MEDIUMBLUE, "Medium Blue");
		namedColorsNames.put(ColorNames.DARKBLUE, "Dark Blue");
		namedColorsNames.put(ColorNames.NAVY, "Navy");
		namedColorsNames.put(ColorNames.MIDNIGHTBLUE, "Midnight Blue");
		namedColorsNames.put(ColorNames.CORNSILK, "Cornsilk");
		namedColorsNames.put(ColorNames.BLANCHEDALMOND, "Blanched Almond");
		namedColorsNames.put(ColorNames.BISQUE, "Bisque");
		namedColorsNames.put(ColorNames.NAVAJOWHITE, "Navajo White");
		namedColorsNames.put(ColorNames.WHEAT, "Wheat");
		namedColorsNames.put(ColorNames.BURLYWOOD, "Burly Wood");
		namedColorsNames.put(ColorNames.TAN, "Tan");
		namedColorsNames.put(ColorNames.ROSYBROWN, "Rosy Brown");
		namedColorsNames.put(ColorNames.SANDYBROWN, "Sandy Brown");
		namedColorsNames.put(ColorNames.GOLDENROD, "Goldenrod");
		namedColorsNames.put(ColorNames.DARKGOLDENROD, "Dark Goldenrod");
		namedColorsNames.put(ColorNames.PERU, "Peru");
		namedColorsNames.put(ColorNames.CHOCOLATE, "Chocolate");
		namedColorsNames.put(ColorNames.SADDLEBROWN, "Saddle Brown");
		namedColorsNames.put(ColorNames.SIENNA, "Sienna");
		namedColorsNames.put(ColorNames.BROWN, "Brown");
		namedColorsNames.put(ColorNames.MAROON, "Maroon");
		// The white group is put after the browns here, while the enum starts with WHITE; the
		// order of puts has no effect, since this map is unordered.
		namedColorsNames.put(ColorNames.WHITE, "White");
		namedColorsNames.put(ColorNames.SNOW, "Snow");
		namedColorsNames.put(ColorNames.HONEYDEW, "Honeydew");
		namedColorsNames.put(ColorNames.MINTCREAM, "Mint Cream");
		namedColorsNames.put(ColorNames.AZURE, "Azure");
		namedColorsNames.put(ColorNames.ALICEBLUE, "Alice Blue");
		namedColorsNames.put(ColorNames.GHOSTWHITE, "Ghost White");
		namedColorsNames.put(ColorNames.WHITESMOKE, "White Smoke");
		namedColorsNames.put(ColorNames.SEASHELL, "Seashell");
		namedColorsNames.put(ColorNames.BEIGE, "Beige");
		namedColorsNames.put(ColorNames.OLDLACE, "Old Lace");
		namedColorsNames.put(ColorNames.FLORALWHITE, "Floral White");
		namedColorsNames.put(ColorNames.IVORY, "Ivory");
		namedColorsNames.put(ColorNames.ANTIQUEWHITE, "Antique White");
		namedColorsNames.put(ColorNames.LINEN, "Linen");
		namedColorsNames.put(ColorNames.LAVENDERBLUSH, "Lavender Blush");
		namedColorsNames.put(ColorNames.MISTYROSE, "Misty Rose");
		namedColorsNames.put(ColorNames.GAINSBORO, "Gainsboro");
		namedColorsNames.put(ColorNames.LIGHTGRAY, "Light Gray");
		namedColorsNames.put(ColorNames.SILVER, "Silver");
		namedColorsNames.put(ColorNames.DARKGRAY, "Dark Gray");
		namedColorsNames.put(ColorNames.GRAY, "Gray");
		// GRAY58 is put after GRAY here although the enum lists it before; again the order does
		// not matter in this map.
		namedColorsNames.put(ColorNames.GRAY58, "Gray58");
		namedColorsNames.put(ColorNames.DIMGRAY, "Dim Gray");
		namedColorsNames.put(ColorNames.GRAY36, "Gray36");
		namedColorsNames.put(ColorNames.GRAY25, "Gray25");
		namedColorsNames.put(ColorNames.GRAY14, "Gray14");
		namedColorsNames.put(ColorNames.LIGHTSLATEGRAY, "Light Slate Gray");
		namedColorsNames.put(ColorNames.SLATEGRAY, "Slate Gray");
		namedColorsNames.put(ColorNames.DARKSLATEGRAY, "Dark Slate Gray");
		namedColorsNames.put(ColorNames.BLACK, "Black");

		// The transparent members get display names like the others, even though NAMED_COLORS has
		// no colour for them.
		namedColorsNames.put(ColorNames.TRANSPARENTBLACK, "Transparent Black");
		namedColorsNames.put(ColorNames.TRANSPARENTWHITE, "Transparent White");

		return namedColorsNames;
	}

	private static OrderedMap<ColorNames, CategoryNames> getNamedColorCategories() {
		// OrderedMap remembers insertion order, so orderedKeys() returns the colours grouped by
		// category, from INDIANRED first to BLACK last, regardless of enum order. Putting a key a
		// second time would replace only its category and keep the key's first position.
		OrderedMap<ColorNames, CategoryNames> result = new OrderedMap<>(ColorNames.values().length);

		// RED
		result.put(ColorNames.INDIANRED, CategoryNames.RED);
		result.put(ColorNames.LIGHTCORAL, CategoryNames.RED);
		result.put(ColorNames.SALMON, CategoryNames.RED);
		result.put(ColorNames.DARKSALMON, CategoryNames.RED);
		result.put(ColorNames.RED, CategoryNames.RED);
		result.put(ColorNames.CRIMSON, CategoryNames.RED);
		result.put(ColorNames.FIREBRICK, CategoryNames.RED);
		result.put(ColorNames.DARKRED, CategoryNames.RED);

		// PINK
		result.put(ColorNames.PINK, CategoryNames.PINK);
		result.put(ColorNames.LIGHTPINK, CategoryNames.PINK);
		result.put(ColorNames.HOTPINK, CategoryNames.PINK);
		result.put(ColorNames.DEEPPINK, CategoryNames.PINK);
		// MEDIUMVIOLETRED and PALEVIOLETRED are filed under PINK, not PURPLE. The category is
		// whatever this table says, not what the words in the name suggest.
		result.put(ColorNames.MEDIUMVIOLETRED, CategoryNames.PINK);
		result.put(ColorNames.PALEVIOLETRED, CategoryNames.PINK);

		// ORANGE
		result.put(ColorNames.LIGHTSALMON, CategoryNames.ORANGE);
		result.put(ColorNames.CORAL, CategoryNames.ORANGE);
		result.put(ColorNames.TOMATO, CategoryNames.ORANGE);
		result.put(ColorNames.ORANGERED, CategoryNames.ORANGE);
		result.put(ColorNames.DARKORANGE, CategoryNames.ORANGE);
		result.put(ColorNames.ORANGE, CategoryNames.ORANGE);

		// YELLOW
		result.put(ColorNames.GOLD, CategoryNames.YELLOW);
		result.put(ColorNames.YELLOW, CategoryNames.YELLOW);
		result.put(ColorNames.LIGHTYELLOW, CategoryNames.YELLOW);
		result.put(ColorNames.LEMONCHIFFON, CategoryNames.YELLOW);
		result.put(ColorNames.LIGHTGOLDENRODYELLOW, CategoryNames.YELLOW);
		result.put(ColorNames.PAPAYAWHIP, CategoryNames.YELLOW);
		result.put(ColorNames.MOCCASIN, CategoryNames.YELLOW);
		result.put(ColorNames.PEACHPUFF, CategoryNames.YELLOW);
		result.put(ColorNames.PALEGOLDENROD, CategoryNames.YELLOW);
		result.put(ColorNames.KHAKI, CategoryNames.YELLOW);
		result.put(ColorNames.DARKKHAKI, CategoryNames.YELLOW);

		// PURPLE
		result.put(ColorNames.LAVENDER, CategoryNames.PURPLE);
		result.put(ColorNames.THISTLE, CategoryNames.PURPLE);
		result.put(ColorNames.PLUM, CategoryNames.PURPLE);
		result.put(ColorNames.VIOLET, CategoryNames.PURPLE);
		result.put(ColorNames.ORCHID, CategoryNames.PURPLE);
		result.put(ColorNames.MAGENTA, CategoryNames.PURPLE);
		result.put(ColorNames.MEDIUMORCHID, CategoryNames.PURPLE);
		result.put(ColorNames.MEDIUMPURPLE, CategoryNames.PURPLE);
		result.put(ColorNames.BLUEVIOLET, CategoryNames.PURPLE);
		result.put(ColorNames.DARKVIOLET, CategoryNames.PURPLE);
		result.put(ColorNames.DARKORCHID, CategoryNames.PURPLE);
		result.put(ColorNames.DARKMAGENTA, CategoryNames.PURPLE);
		result.put(ColorNames.PURPLE, CategoryNames.PURPLE);
		result.put(ColorNames.INDIGO, CategoryNames.PURPLE);
		// DARKSLATEBLUE, SLATEBLUE and MEDIUMSLATEBLUE end the PURPLE group rather than starting
		// the BLUE one.
		result.put(ColorNames.DARKSLATEBLUE, CategoryNames.PURPLE);
		result.put(ColorNames.SLATEBLUE, CategoryNames.PURPLE);
		result.put(ColorNames.MEDIUMSLATEBLUE, CategoryNames.PURPLE);

		// GREEN
		result.put(ColorNames.GREENYELLOW, CategoryNames.GREEN);
		result.put(ColorNames.CHARTREUSE, CategoryNames.GREEN);
		result.put(ColorNames.LAWNGREEN, CategoryNames.GREEN);
		result.put(ColorNames.LIME, CategoryNames.GREEN);
		result.put(ColorNames.LIMEGREEN, CategoryNames.GREEN);
		result.put(ColorNames.PALEGREEN, CategoryNames.GREEN);
		result.put(ColorNames.LIGHTGREEN, CategoryNames.GREEN);
		result.put(ColorNames.MEDIUMSPRINGGREEN, CategoryNames.GREEN);
		result.put(ColorNames.SPRINGGREEN, CategoryNames.GREEN);
		result.put(ColorNames.MEDIUMSEAGREEN, CategoryNames.GREEN);
		result.put(ColorNames.SEAGREEN, CategoryNames.GREEN);
		result.put(ColorNames.FORESTGREEN, CategoryNames.GREEN);
		result.put(ColorNames.GREEN, CategoryNames.GREEN);
		result.put(ColorNames.DARKGREEN, CategoryNames.GREEN);
		result.put(ColorNames.YELLOWGREEN, CategoryNames.GREEN);
		result.put(ColorNames.OLIVEDRAB, CategoryNames.GREEN);
		result.put(ColorNames.OLIVE, CategoryNames.GREEN);
		result.put(ColorNames.DARKOLIVEGREEN, CategoryNames.GREEN);
		result.put(ColorNames.MEDIUMAQUAMARINE, CategoryNames.GREEN);
		result.put(ColorNames.DARKSEAGREEN, CategoryNames.GREEN);
		result.put(ColorNames.LIGHTSEAGREEN, CategoryNames.GREEN);
		// DARKCYAN and TEAL close the GREEN group, while CYAN opens BLUE below, so colours with
		// similar names can land in different categories.
		result.put(ColorNames.DARKCYAN, CategoryNames.GREEN);
		result.put(ColorNames.TEAL, CategoryNames.GREEN);

		// BLUE
		result.put(ColorNames.CYAN, CategoryNames.BLUE);
		result.put(ColorNames.LIGHTCYAN, CategoryNames.BLUE);
		result.put(ColorNames.PALETURQUOISE, CategoryNames.BLUE);
		result.put(ColorNames.AQUAMARINE, CategoryNames.BLUE);
		result.put(ColorNames.TURQUOISE, CategoryNames.BLUE);
		result.put(ColorNames.MEDIUMTURQUOISE, CategoryNames.BLUE);
		result.put(ColorNames.DARKTURQUOISE, CategoryNames.BLUE);
		result.put(ColorNames.CADETBLUE, CategoryNames.BLUE);
		result.put(ColorNames.STEELBLUE, CategoryNames.BLUE);
		result.put(ColorNames.LIGHTSTEELBLUE, CategoryNames.BLUE);
		result.put(ColorNames.POWDERBLUE, CategoryNames.BLUE);
		result.put(ColorNames.LIGHTBLUE, CategoryNames.BLUE);
		result.put(ColorNames.SKYBLUE, CategoryNames.BLUE);
		result.put(ColorNames.LIGHTSKYBLUE, CategoryNames.BLUE);
		result.put(ColorNames.DEEPSKYBLUE, CategoryNames.BLUE);
		result.put(ColorNames.DODGERBLUE, CategoryNames.BLUE);
		result.put(ColorNames.CORNFLOWERBLUE, CategoryNames.BLUE);
		result.put(ColorNames.ROYALBLUE, CategoryNames.BLUE);
		result.put(ColorNames.BLUE, CategoryNames.BLUE);
		result.put(ColorNames.MEDIUMBLUE, CategoryNames.BLUE);
		result.put(ColorNames.DARKBLUE, CategoryNames.BLUE);
		result.put(ColorNames.NAVY, CategoryNames.BLUE);
		result.put(ColorNames.MIDNIGHTBLUE, CategoryNames.BLUE);

		// BROWN
		result.put(ColorNames.CORNSILK, CategoryNames.BROWN);
		result.put(ColorNames.BLANCHEDALMOND, CategoryNames.BROWN);
		result.put(ColorNames.BISQUE, CategoryNames.BROWN);
		result.put(ColorNames.NAVAJOWHITE, CategoryNames.BROWN);
		result.put(ColorNames.WHEAT, CategoryNames.BROWN);
		result.put(ColorNames.BURLYWOOD, CategoryNames.BROWN);
		result.put(ColorNames.TAN, CategoryNames.BROWN);
		result.put(ColorNames.ROSYBROWN, CategoryNames.BROWN);
		result.put(ColorNames.SANDYBROWN, CategoryNames.BROWN);
		result.put(ColorNames.GOLDENROD, CategoryNames.BROWN);
		result.put(ColorNames.DARKGOLDENROD, CategoryNames.BROWN);
		result.put(ColorNames.PERU, CategoryNames.BROWN);
		result.put(ColorNames.CHOCOLATE, CategoryNames.BROWN);
		result.put(ColorNames.SADDLEBROWN, CategoryNames.BROWN);
		result.put(ColorNames.SIENNA, CategoryNames.BROWN);
		result.put(ColorNames.BROWN, CategoryNames.BROWN);
		result.put(ColorNames.MAROON, CategoryNames.BROWN);

		// WHITE
		result.put(ColorNames.WHITE, CategoryNames.WHITE);
		result.put(ColorNames.SNOW, CategoryNames.WHITE);
		result.put(ColorNames.HONEYDEW, CategoryNames.WHITE);
		result.put(ColorNames.MINTCREAM, CategoryNames.WHITE);
		result.put(ColorNames.AZURE, CategoryNames.WHITE);
		result.put(ColorNames.ALICEBLUE, CategoryNames.WHITE);
		result.put(ColorNames.GHOSTWHITE, CategoryNames.WHITE);
		result.put(ColorNames.WHITESMOKE, CategoryNames.WHITE);
		result.put(ColorNames.SEASHELL, CategoryNames.WHITE);
		result.put(ColorNames.BEIGE, CategoryNames.WHITE);
		result.put(ColorNames.OLDLACE, CategoryNames.WHITE);
		result.put(ColorNames.FLORALWHITE, CategoryNames.WHITE);
		result.put(ColorNames.IVORY, CategoryNames.WHITE);
		result.put(ColorNames.ANTIQUEWHITE, CategoryNames.WHITE);
		result.put(ColorNames.LINEN, CategoryNames.WHITE);
		result.put(ColorNames.LAVENDERBLUSH, CategoryNames.WHITE);
		result.put(ColorNames.MISTYROSE, CategoryNames.WHITE);
		// Both transparent members sit in WHITE, TRANSPARENTBLACK included, so a caller collecting
		// the WHITE category gets these two alpha-0 colours at the end of the group.
		result.put(ColorNames.TRANSPARENTWHITE, CategoryNames.WHITE);
		result.put(ColorNames.TRANSPARENTBLACK, CategoryNames.WHITE);

		// GRAY
		result.put(ColorNames.GAINSBORO, CategoryNames.GRAY);
		result.put(ColorNames.LIGHTGRAY, CategoryNames.GRAY);
		result.put(ColorNames.SILVER, CategoryNames.GRAY);
		result.put(ColorNames.DARKGRAY, CategoryNames.GRAY);
		result.put(ColorNames.GRAY, CategoryNames.GRAY);
		result.put(ColorNames.GRAY58, CategoryNames.GRAY);
		result.put(ColorNames.DIMGRAY, CategoryNames.GRAY);
		result.put(ColorNames.GRAY36, CategoryNames.GRAY);
		result.put(ColorNames.GRAY25, CategoryNames.GRAY);
		result.put(ColorNames.GRAY14, CategoryNames.GRAY);
		result.put(ColorNames.LIGHTSLATEGRAY, CategoryNames.GRAY);
		result.put(ColorNames.SLATEGRAY, CategoryNames.GRAY);
		result.put(ColorNames.DARKSLATEGRAY, CategoryNames.GRAY);
		// BLACK closes the GRAY group and is the last key of the whole map.
		result.put(ColorNames.BLACK, CategoryNames.GRAY);

		return result;
	}

	static {
		// The display names and categories are built, but not kept.
		getNamedColorsNames();
		// Static initialisers run in textual order, so this block runs before NAMED_COLORS is
		// assigned. Neither builder reads NAMED_COLORS or any Color constant, so this order
		// changes nothing in their output.
		getNamedColorCategories();
	}

	/**
	 * This field is assigned after all the Color constants above, so getNamedColors finds WHITE,
	 * RED and the rest already set. Moved above them, those map values would be null, because
	 * fields built with new Color are not compile-time constants. The map is public and mutable,
	 * so a put or remove by any caller changes what getRandomSpecial and getAllSolid see.
	 */
	public static final OrderedMap<ColorNames, Color> NAMED_COLORS = getNamedColors();

	private static OrderedMap<ColorNames, Color> getNamedColors() {
		// Entries are inserted in ColorNames declaration order, which is the order orderedKeys()
		// returns and the order getRandomSpecial and getAllSolid walk.
		OrderedMap<ColorNames, Color> result = new OrderedMap<>(ColorNames.values().length);

		// Where a public constant exists, its own instance is stored, so
		// NAMED_COLORS.get(ColorNames.WHITE) == WHITE. Colours without a constant get a new Color
		// created here and are reachable only through this map.
		result.put(ColorNames.WHITE, WHITE);
		result.put(ColorNames.SNOW, new Color(1f, 0.98039216f, 0.98039216f, 1f));
		result.put(ColorNames.HONEYDEW, new Color(0.9411765f, 1f, 0.9411765f, 1f));
		result.put(ColorNames.MINTCREAM, new Color(0.9607843f, 1f, 0.98039216f, 1f));
		result.put(ColorNames.AZURE, new Color(0.9411765f, 1f, 1f, 1f));
		result.put(ColorNames.ALICEBLUE, new Color(0.9411765f, 0.972549f, 1f, 1f));
		result.put(ColorNames.GHOSTWHITE, new Color(0.972549f, 0.972549f, 1f, 1f));
		result.put(ColorNames.WHITESMOKE, new Color(0.9607843f, 0.9607843f, 0.9607843f, 1f));
		result.put(ColorNames.SEASHELL, new Color(1f, 0.9607843f, 0.93333334f, 1f));
		result.put(ColorNames.BEIGE, new Color(0.9607843f, 0.9607843f, 0.8627451f, 1f));
		result.put(ColorNames.OLDLACE, new Color(0.99215686f, 0.9607843f, 0.9019608f, 1f));
		result.put(ColorNames.FLORALWHITE, new Color(1f, 0.98039216f, 0.9411765f, 1f));
		result.put(ColorNames.IVORY, new Color(1f, 1f, 0.9411765f, 1f));
		result.put(ColorNames.ANTIQUEWHITE, new Color(0.98039216f, 0.92156863f, 0.84313726f, 1f));
		result.put(ColorNames.LINEN, new Color(0.98039216f, 0.9411765f, 0.9019608f, 1f));
		result.put(ColorNames.LAVENDERBLUSH, new Color(1f, 0.9411765f, 0.9607843f, 1f));
		result.put(ColorNames.MISTYROSE, new Color(1f, 0.89411765f, 0.88235295f, 1f));
		result.put(ColorNames.INDIANRED, new Color(0.8039216f, 0.36078432f, 0.36078432f, 1f));
		result.put(ColorNames.LIGHTCORAL, new Color(0.9411765f, 0.5019608f, 0.5019608f, 1f));
		result.put(ColorNames.SALMON, new Color(0.98039216f, 0.5019608f, 0.44705883f, 1f));
		result.put(ColorNames.DARKSALMON, new Color(0.9137255f, 0.5882353f, 0.47843137f, 1f));
		result.put(ColorNames.RED, RED);
		result.put(ColorNames.CRIMSON, new Color(0.8627451f, 0.078431375f, 0.23529412f, 1f));
		result.put(ColorNames.FIREBRICK, FIREBRICK);
		result.put(ColorNames.DARKRED, DARK_RED);
		result.put(ColorNames.PINK, PINK);
		result.put(ColorNames.LIGHTPINK, LIGHT_PINK);
		result.put(ColorNames.HOTPINK, HOT_PINK);
		result.put(ColorNames.DEEPPINK, DEEP_PINK);
		result.put(ColorNames.MEDIUMVIOLETRED, MEDIUM_VIOLET_RED);
		result.put(ColorNames.PALEVIOLETRED, new Color(0.85882354f, 0.4392157f, 0.5764706f, 1f));
		result.put(ColorNames.LIGHTSALMON, new Color(1f, 0.627451f, 0.47843137f, 1f));
		result.put(ColorNames.CORAL, CORAL);
		result.put(ColorNames.TOMATO, new Color(1f, 0.3882353f, 0.2784314f, 1f));
		result.put(ColorNames.ORANGERED, ORANGE_RED);
		result.put(ColorNames.DARKORANGE, DARK_ORANGE);
		result.put(ColorNames.ORANGE, ORANGE);
		result.put(ColorNames.GOLD, GOLD);
		result.put(ColorNames.YELLOW, YELLOW);
		result.put(ColorNames.LIGHTYELLOW, LIGHT_YELLOW);
		result.put(ColorNames.LEMONCHIFFON, new Color(1f, 0.98039216f, 0.8039216f, 1f));
		result.put(ColorNames.LIGHTGOLDENRODYELLOW, new Color(0.98039216f, 0.98039216f, 0.8235294f, 1f));
		result.put(ColorNames.PAPAYAWHIP, new Color(1f, 0.9372549f, 0.8352941f, 1f));
		result.put(ColorNames.MOCCASIN, new Color(1f, 0.89411765f, 0.70980394f, 1f));
		result.put(ColorNames.PEACHPUFF, new Color(1f, 0.85490197f, 0.7254902f, 1f));
		result.put(ColorNames.PALEGOLDENROD, PALE_GOLDENROD);
		result.put(ColorNames.KHAKI, KHAKI);
		result.put(ColorNames.DARKKHAKI, new Color(0.7411765f, 0.7176471f, 0.41960785f, 1f));
		result.put(ColorNames.LAVENDER, new Color(0.9019608f, 0.9019608f, 0.98039216f, 1f));
		result.put(ColorNames.THISTLE, THISTLE);
		result.put(ColorNames.PLUM, PLUM);
		result.put(ColorNames.VIOLET, VIOLET);
		result.put(ColorNames.ORCHID, new Color(0.85490197f, 0.4392157f, 0.8392157f, 1f));
		result.put(ColorNames.MAGENTA, MAGENTA);
		result.put(ColorNames.MEDIUMORCHID, MEDIUM_ORCHID);
		result.put(ColorNames.MEDIUMPURPLE, MEDIUM_PURPLE);
		result.put(ColorNames.BLUEVIOLET, BLUE_VIOLET);
		result.put(ColorNames.DARKVIOLET, new Color(0.5803922f, 0.0f, 0.827451f, 1f));
		result.put(ColorNames.DARKORCHID, new Color(0.6f, 0.19607843f, 0.8f, 1f));
		result.put(ColorNames.DARKMAGENTA, new Color(0.54509807f, 0.0f, 0.54509807f, 1f));
		result.put(ColorNames.PURPLE, new Color(0.5019608f, 0.0f, 0.5019608f, 1f));
		result.put(ColorNames.INDIGO, new Color(0.29411766f, 0.0f, 0.50980395f, 1f));
		result.put(ColorNames.DARKSLATEBLUE, new Color(0.28235295f, 0.23921569f, 0.54509807f, 1f));
		result.put(ColorNames.SLATEBLUE, SLATE_BLUE);
		result.put(ColorNames.MEDIUMSLATEBLUE, new Color(0.48235294f, 0.40784314f, 0.93333334f, 1f));
		result.put(ColorNames.GREENYELLOW, GREEN_YELLOW);
		result.put(ColorNames.CHARTREUSE, CHARTREUSE);
		result.put(ColorNames.LAWNGREEN, LAWN_GREEN);
		result.put(ColorNames.LIME, LIME);
		result.put(ColorNames.LIMEGREEN, new Color(0.19607843f, 0.8039216f, 0.19607843f, 1f));
		result.put(ColorNames.PALEGREEN, new Color(0.59607846f, 0.9843137f, 0.59607846f, 1f));
		result.put(ColorNames.LIGHTGREEN, new Color(0.5647059f, 0.93333334f, 0.5647059f, 1f));
		result.put(ColorNames.MEDIUMSPRINGGREEN, MEDIUM_SPRING_GREEN);
		result.put(ColorNames.SPRINGGREEN, new Color(0.0f, 1f, 0.49803922f, 1f));
		result.put(ColorNames.MEDIUMSEAGREEN, new Color(0.23529412f, 0.7019608f, 0.44313726f, 1f));
		result.put(ColorNames.SEAGREEN, new Color(0.18039216f, 0.54509807f, 0.34117648f, 1f));
		result.put(ColorNames.FORESTGREEN, FOREST_GREEN);
		result.put(ColorNames.GREEN, GREEN);
		result.put(ColorNames.DARKGREEN, new Color(0.0f, 0.39215687f, 0.0f, 1f));
		result.put(ColorNames.YELLOWGREEN, YELLOW_GREEN);
		result.put(ColorNames.OLIVEDRAB, new Color(0.41960785f, 0.5568628f, 0.13725491f, 1f));
		result.put(ColorNames.OLIVE, OLIVE);
		result.put(ColorNames.DARKOLIVEGREEN, new Color(0.33333334f, 0.41960785f, 0.18431373f, 1f));
		result.put(ColorNames.MEDIUMAQUAMARINE, new Color(0.4f, 0.8039216f, 0.6666667f, 1f));
		result.put(ColorNames.DARKSEAGREEN, new Color(0.56078434f, 0.7372549f, 0.56078434f, 1f));
		result.put(ColorNames.LIGHTSEAGREEN, new Color(0.1254902f, 0.69803923f, 0.6666667f, 1f));
		result.put(ColorNames.DARKCYAN, new Color(0.0f, 0.54509807f, 0.54509807f, 1f));
		result.put(ColorNames.TEAL, new Color(0.0f, 0.5019608f, 0.5019608f, 1f));
		result.put(ColorNames.CYAN, CYAN);
		result.put(ColorNames.LIGHTCYAN, new Color(0.8784314f, 1f, 1f, 1f));
		result.put(ColorNames.PALETURQUOISE, PALE_TURQUOISE);
		result.put(ColorNames.AQUAMARINE, AQUAMARINE);
		result.put(ColorNames.TURQUOISE, new Color(0.2509804f, 0.8784314f, 0.8156863f, 1f));
		result.put(ColorNames.MEDIUMTURQUOISE, new Color(0.28235295f, 0.81960785f, 0.8f, 1f));
		result.put(ColorNames.DARKTURQUOISE, new Color(0.0f, 0.80784315f, 0.81960785f, 1f));
		result.put(ColorNames.CADETBLUE, CADET_BLUE);
		result.put(ColorNames.STEELBLUE, new Color(0.27450982f, 0.50980395f, 0.7058824f, 1f));
		result.put(ColorNames.LIGHTSTEELBLUE, LIGHT_STEEL_BLUE);
		result.put(ColorNames.POWDERBLUE, new Color(0.6901961f, 0.8784314f, 0.9019608f, 1f));
		result.put(ColorNames.LIGHTBLUE, new Color(0.6784314f, 0.84705883f, 0.9019608f, 1f));
		result.put(ColorNames.SKYBLUE, new Color(0.5294118f, 0.80784315f, 0.92156863f, 1f));
		result.put(ColorNames.LIGHTSKYBLUE, LIGHT_SKY_BLUE);
		result.put(ColorNames.DEEPSKYBLUE, DEEP_SKY_BLUE);
		result.put(ColorNames.DODGERBLUE, DODGER_BLUE);
		result.put(ColorNames.CORNFLOWERBLUE, CORNFLOWER_BLUE);
		result.put(ColorNames.ROYALBLUE, ROYAL_BLUE);
		result.put(ColorNames.BLUE, BLUE);
		result.put(ColorNames.MEDIUMBLUE, new Color(0.0f, 0.0f, 0.8039216f, 1f));
		result.put(ColorNames.DARKBLUE, new Color(0.0f, 0.0f, 0.54509807f, 1f));
		result.put(ColorNames.NAVY, NAVY);
		result.put(ColorNames.MIDNIGHTBLUE, new Color(0.09803922f, 0.09803922f, 0.4392157f, 1f));
		result.put(ColorNames.CORNSILK, new Color(1f, 0.972549f, 0.8627451f, 1f));
		result.put(ColorNames.BLANCHEDALMOND, new Color(1f, 0.92156863f, 0.8039216f, 1f));
		result.put(ColorNames.BISQUE, new Color(1f, 0.89411765f, 0.76862746f, 1f));
		result.put(ColorNames.NAVAJOWHITE, new Color(1f, 0.87058824f, 0.6784314f, 1f));
		result.put(ColorNames.WHEAT, WHEAT);
		result.put(ColorNames.BURLYWOOD, new Color(0.87058824f, 0.72156864f, 0.5294118f, 1f));
		result.put(ColorNames.TAN, new Color(0.8235294f, 0.7058824f, 0.54901963f, 1f));
		result.put(ColorNames.ROSYBROWN, ROSY_BROWN);
		result.put(ColorNames.SANDYBROWN, SANDY_BROWN);
		result.put(ColorNames.GOLDENROD, GOLDENROD);
		result.put(ColorNames.DARKGOLDENROD, DARK_GOLDENROD);
		result.put(ColorNames.PERU, PERU);
		result.put(ColorNames.CHOCOLATE, CHOCOLATE);
		result.put(ColorNames.SADDLEBROWN, SADDLE_BROWN);
		result.put(ColorNames.SIENNA, SIENNA);
		result.put(ColorNames.BROWN, BROWN);
		result.put(ColorNames.MAROON, MAROON);
		result.put(ColorNames.GAINSBORO, new Color(0.8627451f, 0.8627451f, 0.8627451f, 1f));
		result.put(ColorNames.LIGHTGRAY, LIGHT_GRAY);
		result.put(ColorNames.SILVER, SILVER);
		result.put(ColorNames.DARKGRAY, new Color(0.6627451f, 0.6627451f, 0.6627451f, 1f));
		result.put(ColorNames.GRAY58, new Color(0.5803922f, 0.5803922f, 0.5803922f, 1f));
		result.put(ColorNames.GRAY, GRAY);
		// DIMGRAY is a new instance with the same values as the DIM_GRAY field rather than that
		// field itself, so the two compare equal but are separate objects.
		result.put(ColorNames.DIMGRAY, new Color(0.4117647f, 0.4117647f, 0.4117647f, 1f));
		result.put(ColorNames.GRAY36, GRAY36);
		result.put(ColorNames.GRAY25, new Color(0.2509804f, 0.2509804f, 0.2509804f, 1f));
		result.put(ColorNames.GRAY14, new Color(0.14117648f, 0.14117648f, 0.14117648f, 1f));
		result.put(ColorNames.LIGHTSLATEGRAY, new Color(0.46666667f, 0.53333336f, 0.6f, 1f));
		result.put(ColorNames.SLATEGRAY, SLATE_GRAY);
		result.put(ColorNames.DARKSLATEGRAY, DARK_SLATE_GRAY);
		result.put(ColorNames.BLACK, BLACK);

		// Every colour put in this map has alpha 1, which is the value getAllSolid tests for.
		return result;
	}

	/**
	 * Returns the first color, starting at a random position, that has a full red, green or blue channel; white if
	 * there is none.
	 */
	public static Color getRandomSpecial() {
		// orderedKeys() gives the keys in insertion order; the list is only read here, never
		// changed.
		Array<ColorNames> colorList = NAMED_COLORS.orderedKeys();
		// MathUtils.random(int, int) includes both bounds, so start can be any index from 0 to
		// size - 1.
		int start = MathUtils.random(0, colorList.size - 1);
		// The fallback is looked up before the loop. WHITE is itself in the map with a red of 1,
		// so while that entry is unchanged the loop finds a match on every call, and this default
		// is returned only if no stored colour qualifies.
		Color result = NAMED_COLORS.get(ColorNames.WHITE);

		// i counts the entries tried and stops after one full pass, while j is the index actually
		// read, starting at start and wrapping; so each entry is checked at most once.
		for (int i = 0, j = start, num = NAMED_COLORS.size; i < num; i++, j++) {
			// Wrap j back to the first key once it passes the end; with 10 entries and start 8, j
			// reads 8, 9, then 0, 1 and onward.
			if (j >= num) {
				j = 0;
			}
			// The test is exact float equality with 1f, so only channels stored as exactly 1
			// count. LEMONCHIFFON passes through its red of 1, while GAINSBORO, with all channels
			// at 0.8627451, does not. Starting at NAVY, the loop skips NAVY and MIDNIGHTBLUE and
			// returns CORNSILK. The first match after the start wins, so a colour that follows a
			// long run of non-matching entries is returned more often than one right after another
			// match.
			if (NAMED_COLORS.get(colorList.get(j)).r == 1f || NAMED_COLORS.get(colorList.get(j)).g == 1f || NAMED_COLORS.get(
					colorList.get(j)).b == 1f) {
				// The map's own instance is returned, not a copy, so writing to it changes the
				// shared colour for every user.
				result = NAMED_COLORS.get(colorList.get(j));
				break;
			}
		}

		// Result is never null while WHITE remains in the map.
		return result;
	}

	/**
	 * Returns all fully opaque colors.
	 */
	public static Array<Color> getAllSolid() {
		// The capacity equals the map size, so adding never has to grow the array; it holds the
		// map's instances, not copies.
		Array<Color> colors = new Array<>(DefinedColors.NAMED_COLORS.size);
		Array<ColorNames> colorNames = NAMED_COLORS.orderedKeys();

		// Walking the ordered keys by index keeps the result in NAMED_COLORS order, starting with
		// WHITE.
		for (int i = 0, num = NAMED_COLORS.size; i < num; i++) {
			Color c = NAMED_COLORS.get(colorNames.get(i));
			// This is an exact comparison with 1f, so a colour with alpha 0.999 would be left out.
			// Since every colour getNamedColors adds has alpha 1, the result holds every entry
			// unless a caller has changed one.
			if (c.a == 1f) {
				colors.add(c);
			}
		}
		// Each call returns a new Array, so the caller may add to or remove from it without
		// affecting NAMED_COLORS; the colours inside are still shared.
		return colors;
	}

	/**
	 * Returns a copy of a color with another alpha value.
	 *
	 * @param color the color
	 * @param alpha the new alpha value
	 * @return the new color
	 */
	public static Color withAlpha(Color color, float alpha) {
		// The libGDX Color constructor clamps each channel to the range 0 to 1, so an alpha of 1.5
		// becomes 1 and -0.2 becomes 0. The source colour is only read, and a null color throws
		// NullPointerException at the first field access.
		return new Color(color.r, color.g, color.b, alpha);
	}

}
