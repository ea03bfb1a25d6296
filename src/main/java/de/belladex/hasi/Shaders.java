/*
 * Loads shader programs and caches them in a static map by name. getShaderProgramm compiles a
 * vertex and fragment pair read from internal files. getShadow compiles an inline shadow shader
 * once, then binds it and sets its colour on every call. A failed compile returns null and is not
 * cached, so a later call tries again.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectMap;

public class Shaders
{

    /**
     * Keys are shader file base names plus "SHADOW" for the inline shadow program.
     */
    public static final ObjectMap programCache = new ObjectMap(16);
    
    public enum BlurMode {blur5, blur9, blur13}
	
	public static ShaderProgram getShaderProgramm(String name)
	{
			if(!programCache.containsKey(name)){

                ShaderProgram newShader;
				// Both files must exist as gfx/shader/<name>.vert and gfx/shader/<name>.frag.
				String vert = Gdx.files.internal("gfx/shader/"+name+".vert").readString();
				String frag = Gdx.files.internal("gfx/shader/"+name+".frag").readString();	
				newShader = new ShaderProgram(vert, frag);	
				
				if (newShader.isCompiled() == false) {
						Gdx.app.log("::::", "::::Shader: " + newShader.isCompiled() + " : " + newShader.getLog());
						return null;
					}
				
				// Turning pedantic off, a global flag, lets uniform setters ignore names the
				// shader does not declare instead of throwing.
				ShaderProgram.pedantic = false;
				programCache.put(name, newShader);
				
				return newShader;
			}
			return (ShaderProgram)programCache.get(name);
	}

    public static ShaderProgram getShadow(Color shadowColor) 
	{
    	
    	ShaderProgram shader;
    	if(!programCache.containsKey("SHADOW")){
			
	    	String vertex = "uniform mat4 u_projTrans;" +
	    			"attribute vec4 a_position;" +
	    			"attribute vec2 a_texCoord0;" +
	    			"attribute vec4 a_color;" +
	    			
	    			"varying vec4 v_color;" +
	    			"varying vec2 v_texCoord;" +

	    			"uniform vec4 shadowColorRGBA;" +

	    			"void main(){" +
	    			
	    			"gl_Position=u_projTrans * a_position;" +
	    			"v_texCoord=a_texCoord0;" +
	                "v_color=a_color * shadowColorRGBA.a;" +
	    		
	    			"}";

	    	// Texels with alpha above 0.2 take the shadow RGB; all others become fully
	    	// transparent. The resulting alpha is batch alpha × shadow alpha × texel alpha; for
	    	// example, 1 × 0.6 × 0.5 gives 0.3.
	    	String fragment = "#ifdef GL_ES\n" +
	    			"#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
	    			"precision highp float;\n" +
	    			"#else\n" +
	    			"precision mediump float;\n" +
	    			"#endif\n" +
	    			"#endif\n" +
	    			
	    			"uniform sampler2D u_texture;" +
	  
	    			"varying vec4 v_color;" +
	    			"varying vec2 v_texCoord;" +
	    			"uniform vec4 shadowColorRGBA;" +

	    			"void main(void){" +
	    			"vec4 color=texture2D(u_texture,v_texCoord).rgba;" +
	    			"if(color.a > 0.2){" +
	    			"gl_FragColor=vec4(shadowColorRGBA.rgb,v_color.a * color.a);" +
	    			"}else{" +
	    			"gl_FragColor=vec4(0);" +
	    			"}" +
	    			"}"
	    			;
			
			shader = new ShaderProgram(vertex, fragment);
	        if (shader.isCompiled() == false) return null;
	        
	        programCache.put("SHADOW", shader);
    	} else 
    		shader = (ShaderProgram) programCache.get("SHADOW");
    	
		// The program is bound before setting the uniform because uniform setters act on the bound
		// program. This runs on every call, so a cached shader still gets the new colour.
		shader.bind();
        shader.setUniformf ("shadowColorRGBA", shadowColor.r, shadowColor.g, shadowColor.b, shadowColor.a);
		
        return shader;
	}

 
	

}
