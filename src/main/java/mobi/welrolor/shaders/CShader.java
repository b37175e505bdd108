package mobi.welrolor.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Shader programs of the world batch. The vignette darkens the picture toward the screen edges
 * (u_resolution is the screen size in pixels) and mixes in a red flash (r_intensity) and a white
 * flash (all_intensity), each 0 for none up to 1.
 */
public class CShader
{
	private static final String VERTEX =
			"attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "  v_color.a = v_color.a * (255.0/254.0);\n"
			+ "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "}\n";

	private static final String FRAGMENT =
			"#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform vec2 u_resolution;\n"
			+ "uniform float r_intensity;\n"
			+ "uniform float all_intensity;\n"
			+ "void main() {\n"
			+ "  vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
			+ "  vec2 position = gl_FragCoord.xy / max(u_resolution, vec2(1.0)) - vec2(0.5);\n"
			+ "  float vignette = smoothstep(0.8, 0.3, length(position));\n"
			+ "  color.rgb *= mix(0.6, 1.0, vignette);\n"
			+ "  color.rgb = mix(color.rgb, vec3(1.0, 0.0, 0.0), r_intensity * 0.5);\n"
			+ "  color.rgb = mix(color.rgb, vec3(1.0), all_intensity);\n"
			+ "  gl_FragColor = color;\n"
			+ "}\n";

	private static ShaderProgram vignette = null;

	/**
	 * Compiled on first use, so the first call belongs on the render thread.
	 */
	public static ShaderProgram getVignette()
	{
		if (vignette == null)
		{
			vignette = new ShaderProgram(VERTEX, FRAGMENT);
			if (!vignette.isCompiled())
				throw new IllegalStateException("Vignette shader: " + vignette.getLog());
		}
		return vignette;
	}
}
