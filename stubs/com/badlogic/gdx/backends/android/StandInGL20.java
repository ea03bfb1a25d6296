/*
 * Implements GL20 without a GPU. Ids come from one counter shared by textures, buffers,
 * framebuffers, renderbuffers, shaders and programs. Shader sources are kept with their comments
 * stripped, and attaching a shader parses its attribute and uniform declarations into that
 * program's lists; these lists answer the active counts, names, types and locations. Most other
 * calls do nothing.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's OpenGL ES 2.0 renderer (the backend's AndroidGL20 needs a GPU and EGL,
 * which the Robolectric host does not have). It draws no pixels: it hands out object ids, reports
 * every shader compiled and every program linked, answers the attributes and uniforms that the
 * attached shader sources declare, and fills glReadPixels with the last clear colour.
 */
public class StandInGL20 implements GL20 {
    private static final Pattern DECLARATION = Pattern.compile(
            "\\b(attribute|uniform)\\s+(?:(?:lowp|mediump|highp)\\s+)?(\\w+)\\s+(\\w+)\\s*(?:\\[\\s*(\\d+)\\s*\\])?");

    private static class Variable {
        final String name;
        final int type;
        final int size;

        Variable(String name, int type, int size) {
            this.name = name;
            this.type = type;
            this.size = size;
        }
    }

    private static class Program {
        final Array<Variable> attributes = new Array<>();
        final Array<Variable> uniforms = new Array<>();
    }

    private int nextId = 1;
    private final IntMap<String> shaderSources = new IntMap<>();
    private final IntMap<Program> programs = new IntMap<>();
    private final float[] clearColor = new float[4];

    private int newId() {
        return nextId++;
    }

    private void fill(int n, IntBuffer buffer) {
        for (int i = 0; i < n; i++) {
            buffer.put(buffer.position() + i, newId());
        }
    }

    private static int typeOf(String glslType) {
        switch (glslType) {
            case "vec2": return GL_FLOAT_VEC2;
            case "vec3": return GL_FLOAT_VEC3;
            case "vec4": return GL_FLOAT_VEC4;
            case "mat2": return GL_FLOAT_MAT2;
            case "mat3": return GL_FLOAT_MAT3;
            case "mat4": return GL_FLOAT_MAT4;
            case "int": return GL_INT;
            case "bool": return GL_BOOL;
            case "sampler2D": return GL_SAMPLER_2D;
            case "samplerCube": return GL_SAMPLER_CUBE;
            default: return GL_FLOAT;
        }
    }

    private static void declare(Array<Variable> list, String name, int type, int size) {
        for (Variable variable : list) {
            if (variable.name.equals(name)) return;
        }
        list.add(new Variable(name, type, size));
    }

    public int glGenTexture() { return newId(); }
    public int glGenBuffer() { return newId(); }
    public int glGenFramebuffer() { return newId(); }
    public int glGenRenderbuffer() { return newId(); }
    public void glGenTextures(int n, IntBuffer textures) { fill(n, textures); }
    public void glGenBuffers(int n, IntBuffer buffers) { fill(n, buffers); }
    public void glGenFramebuffers(int n, IntBuffer framebuffers) { fill(n, framebuffers); }
    public void glGenRenderbuffers(int n, IntBuffer renderbuffers) { fill(n, renderbuffers); }

    public int glCreateShader(int type) {
        int id = newId();
        shaderSources.put(id, "");
        return id;
    }

    public void glShaderSource(int shader, String string) {
        shaderSources.put(shader, string.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\\n]*", ""));
    }

    public int glCreateProgram() {
        int id = newId();
        programs.put(id, new Program());
        return id;
    }

    public void glAttachShader(int program, int shader) {
        Program p = programs.get(program);
        Matcher matcher = DECLARATION.matcher(shaderSources.get(shader, ""));
        while (matcher.find()) {
            int size = matcher.group(4) == null ? 1 : Integer.parseInt(matcher.group(4));
            String name = matcher.group(4) == null ? matcher.group(3) : matcher.group(3) + "[0]";
            declare(matcher.group(1).equals("attribute") ? p.attributes : p.uniforms, name, typeOf(matcher.group(2)), size);
        }
    }

    public void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // GL_COMPILE_STATUS is GL_TRUE for any source and every other parameter reads 0, unlike
        // OpenGL ES, which reports the real compile result and values such as the info log length.
        params.put(0, pname == GL_COMPILE_STATUS ? GL_TRUE : 0);
    }

    /**
     * Link status is always GL_TRUE and any other parameter reads 0, unlike OpenGL ES, which
     * reports the real link result.
     */
    public void glGetProgramiv(int program, int pname, IntBuffer params) {
        Program p = programs.get(program);
        if (pname == GL_ACTIVE_ATTRIBUTES) params.put(0, p.attributes.size);
        else if (pname == GL_ACTIVE_UNIFORMS) params.put(0, p.uniforms.size);
        else params.put(0, pname == GL_LINK_STATUS ? GL_TRUE : 0);
    }

    private static String active(Array<Variable> list, int index, IntBuffer size, IntBuffer type) {
        Variable variable = list.get(index);
        size.put(0, variable.size);
        type.put(0, variable.type);
        return variable.name;
    }

    public String glGetActiveAttrib(int program, int index, IntBuffer size, IntBuffer type) {
        return active(programs.get(program).attributes, index, size, type);
    }

    public String glGetActiveUniform(int program, int index, IntBuffer size, IntBuffer type) {
        return active(programs.get(program).uniforms, index, size, type);
    }

    private static int location(Array<Variable> list, String name) {
        for (int i = 0; i < list.size; i++) {
            if (list.get(i).name.equals(name)) return i;
        }
        return -1;
    }

    public int glGetAttribLocation(int program, String name) {
        return location(programs.get(program).attributes, name);
    }

    public int glGetUniformLocation(int program, String name) {
        return location(programs.get(program).uniforms, name);
    }

    public void glGetIntegerv(int pname, IntBuffer params) {
        // Only GL_MAX_TEXTURE_SIZE (4096) and GL_MAX_TEXTURE_IMAGE_UNITS (16) get fixed values;
        // any other query writes 0 instead of the device's value.
        params.put(0, pname == GL_MAX_TEXTURE_SIZE ? 4096 : pname == GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : 0);
    }

    public String glGetString(int name) {
        return name == GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
    }

    public int glCheckFramebufferStatus(int target) { return GL_FRAMEBUFFER_COMPLETE; }
    public String glGetShaderInfoLog(int shader) { return ""; }
    public String glGetProgramInfoLog(int program) { return ""; }
    public int glGetError() { return GL_NO_ERROR; }
    public boolean glIsEnabled(int cap) { return false; }

    public void glClearColor(float red, float green, float blue, float alpha) {
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }

    /**
     * Fills the buffer from the last clear colour, not from the framebuffer: byte i takes channel
     * i % 4 scaled by 255, whatever the format, type or rectangle. For example, a clear of (1, 0,
     * 0, 1) gives the bytes 0xFF, 0, 0, 0xFF repeated. pixels must be a ByteBuffer.
     */
    public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        ByteBuffer bytes = (ByteBuffer) pixels;
        for (int i = bytes.position(); i < bytes.limit(); i++) {
            bytes.put(i, (byte) (clearColor[i % 4] * 255));
        }
    }

    public void glActiveTexture(int texture) {}
    public void glBindTexture(int target, int texture) {}
    public void glBlendFunc(int sfactor, int dfactor) {}
    public void glClear(int mask) {}
    public void glClearDepthf(float depth) {}
    public void glClearStencil(int s) {}
    public void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {}
    public void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data) {}
    public void glCompressedTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, Buffer data) {}
    public void glCopyTexImage2D(int target, int level, int internalformat, int x, int y, int width, int height, int border) {}
    public void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) {}
    public void glCullFace(int mode) {}
    /**
     * Deletes are ignored here, while OpenGL ES frees the object; the counter never reuses ids,
     * and sources and programs stay in their maps.
     */
    public void glDeleteTextures(int n, IntBuffer textures) {}
    public void glDeleteTexture(int texture) {}
    public void glDepthFunc(int func) {}
    public void glDepthMask(boolean flag) {}
    public void glDepthRangef(float zNear, float zFar) {}
    public void glDisable(int cap) {}
    public void glDrawArrays(int mode, int first, int count) {}
    public void glDrawElements(int mode, int count, int type, Buffer indices) {}
    public void glEnable(int cap) {}
    public void glFinish() {}
    public void glFlush() {}
    public void glFrontFace(int mode) {}
    public void glHint(int target, int mode) {}
    public void glLineWidth(float width) {}
    public void glPixelStorei(int pname, int param) {}
    public void glPolygonOffset(float factor, float units) {}
    public void glScissor(int x, int y, int width, int height) {}
    public void glStencilFunc(int func, int ref, int mask) {}
    public void glStencilMask(int mask) {}
    public void glStencilOp(int fail, int zfail, int zpass) {}
    public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {}
    public void glTexParameterf(int target, int pname, float param) {}
    public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels) {}
    public void glViewport(int x, int y, int width, int height) {}
    public void glBindAttribLocation(int program, int index, String name) {}
    public void glBindBuffer(int target, int buffer) {}
    public void glBindFramebuffer(int target, int framebuffer) {}
    public void glBindRenderbuffer(int target, int renderbuffer) {}
    public void glBlendColor(float red, float green, float blue, float alpha) {}
    public void glBlendEquation(int mode) {}
    public void glBlendEquationSeparate(int modeRGB, int modeAlpha) {}
    public void glBlendFuncSeparate(int srcRGB, int dstRGB, int srcAlpha, int dstAlpha) {}
    public void glBufferData(int target, int size, Buffer data, int usage) {}
    public void glBufferSubData(int target, int offset, int size, Buffer data) {}
    public void glCompileShader(int shader) {}
    public void glDeleteBuffer(int buffer) {}
    public void glDeleteBuffers(int n, IntBuffer buffers) {}
    public void glDeleteFramebuffer(int framebuffer) {}
    public void glDeleteFramebuffers(int n, IntBuffer framebuffers) {}
    public void glDeleteProgram(int program) {}
    public void glDeleteRenderbuffer(int renderbuffer) {}
    public void glDeleteRenderbuffers(int n, IntBuffer renderbuffers) {}
    public void glDeleteShader(int shader) {}
    public void glDetachShader(int program, int shader) {}
    public void glDisableVertexAttribArray(int index) {}
    public void glDrawElements(int mode, int count, int type, int indices) {}
    public void glEnableVertexAttribArray(int index) {}
    public void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer) {}
    public void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {}
    public void glGenerateMipmap(int target) {}
    public void glGetAttachedShaders(int program, int maxcount, Buffer count, IntBuffer shaders) {}
    public void glGetBooleanv(int pname, Buffer params) {}
    public void glGetBufferParameteriv(int target, int pname, IntBuffer params) {}
    public void glGetFloatv(int pname, FloatBuffer params) {}
    public void glGetFramebufferAttachmentParameteriv(int target, int attachment, int pname, IntBuffer params) {}
    public void glGetRenderbufferParameteriv(int target, int pname, IntBuffer params) {}
    public void glGetShaderPrecisionFormat(int shadertype, int precisiontype, IntBuffer range, IntBuffer precision) {}
    public void glGetTexParameterfv(int target, int pname, FloatBuffer params) {}
    public void glGetTexParameteriv(int target, int pname, IntBuffer params) {}
    public void glGetUniformfv(int program, int location, FloatBuffer params) {}
    public void glGetUniformiv(int program, int location, IntBuffer params) {}
    public void glGetVertexAttribfv(int index, int pname, FloatBuffer params) {}
    public void glGetVertexAttribiv(int index, int pname, IntBuffer params) {}
    public void glGetVertexAttribPointerv(int index, int pname, Buffer pointer) {}
    /**
     * Each glIs call answers false, even for ids handed out and bound here, unlike OpenGL ES,
     * which answers true for a live object.
     */
    public boolean glIsBuffer(int buffer) { return false; }
    public boolean glIsFramebuffer(int framebuffer) { return false; }
    public boolean glIsProgram(int program) { return false; }
    public boolean glIsRenderbuffer(int renderbuffer) { return false; }
    public boolean glIsShader(int shader) { return false; }
    public boolean glIsTexture(int texture) { return false; }
    public void glLinkProgram(int program) {}
    public void glReleaseShaderCompiler() {}
    public void glRenderbufferStorage(int target, int internalformat, int width, int height) {}
    public void glSampleCoverage(float value, boolean invert) {}
    public void glShaderBinary(int n, IntBuffer shaders, int binaryformat, Buffer binary, int length) {}
    public void glStencilFuncSeparate(int face, int func, int ref, int mask) {}
    public void glStencilMaskSeparate(int face, int mask) {}
    public void glStencilOpSeparate(int face, int fail, int zfail, int zpass) {}
    public void glTexParameterfv(int target, int pname, FloatBuffer params) {}
    public void glTexParameteri(int target, int pname, int param) {}
    public void glTexParameteriv(int target, int pname, IntBuffer params) {}
    public void glUniform1f(int location, float x) {}
    public void glUniform1fv(int location, int count, FloatBuffer v) {}
    public void glUniform1fv(int location, int count, float v[], int offset) {}
    public void glUniform1i(int location, int x) {}
    public void glUniform1iv(int location, int count, IntBuffer v) {}
    public void glUniform1iv(int location, int count, int v[], int offset) {}
    public void glUniform2f(int location, float x, float y) {}
    public void glUniform2fv(int location, int count, FloatBuffer v) {}
    public void glUniform2fv(int location, int count, float v[], int offset) {}
    public void glUniform2i(int location, int x, int y) {}
    public void glUniform2iv(int location, int count, IntBuffer v) {}
    public void glUniform2iv(int location, int count, int[] v, int offset) {}
    public void glUniform3f(int location, float x, float y, float z) {}
    public void glUniform3fv(int location, int count, FloatBuffer v) {}
    public void glUniform3fv(int location, int count, float[] v, int offset) {}
    public void glUniform3i(int location, int x, int y, int z) {}
    public void glUniform3iv(int location, int count, IntBuffer v) {}
    public void glUniform3iv(int location, int count, int v[], int offset) {}
    public void glUniform4f(int location, float x, float y, float z, float w) {}
    public void glUniform4fv(int location, int count, FloatBuffer v) {}
    public void glUniform4fv(int location, int count, float v[], int offset) {}
    public void glUniform4i(int location, int x, int y, int z, int w) {}
    public void glUniform4iv(int location, int count, IntBuffer v) {}
    public void glUniform4iv(int location, int count, int v[], int offset) {}
    public void glUniformMatrix2fv(int location, int count, boolean transpose, FloatBuffer value) {}
    public void glUniformMatrix2fv(int location, int count, boolean transpose, float value[], int offset) {}
    public void glUniformMatrix3fv(int location, int count, boolean transpose, FloatBuffer value) {}
    public void glUniformMatrix3fv(int location, int count, boolean transpose, float value[], int offset) {}
    public void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) {}
    public void glUniformMatrix4fv(int location, int count, boolean transpose, float value[], int offset) {}
    public void glUseProgram(int program) {}
    public void glValidateProgram(int program) {}
    public void glVertexAttrib1f(int indx, float x) {}
    public void glVertexAttrib1fv(int indx, FloatBuffer values) {}
    public void glVertexAttrib2f(int indx, float x, float y) {}
    public void glVertexAttrib2fv(int indx, FloatBuffer values) {}
    public void glVertexAttrib3f(int indx, float x, float y, float z) {}
    public void glVertexAttrib3fv(int indx, FloatBuffer values) {}
    public void glVertexAttrib4f(int indx, float x, float y, float z, float w) {}
    public void glVertexAttrib4fv(int indx, FloatBuffer values) {}
    public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {}
    public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int ptr) {}
}
