#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float time;
uniform vec4 sunColor;

void main() {
    float d = distance(v_texCoords, vec2(0.5));
    float glow = 0.5 + 0.5 * sin(d * 20.0 - time * 10.0);
    vec4 tex = texture2D(u_texture, v_texCoords);
    gl_FragColor = vec4(mix(vec3(0.1, 0.0, 0.2), sunColor.rgb, glow * (1.0 - d)), 1.0) * tex * v_color;
}
