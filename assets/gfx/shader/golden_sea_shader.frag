#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float time;
uniform float ratio;
uniform vec2 mouse;
uniform float resolutionMin;

void main() {
    vec2 p = v_texCoords * vec2(ratio, 1.0);
    float pixel = 1.0 / max(resolutionMin, 1.0);
    float wave = 0.5 + 0.5 * sin(p.x * 12.0 + time * 6.0) + pixel;
    float horizon = step(mouse.y + 0.02 * wave, v_texCoords.y);
    vec3 sea = vec3(0.1, 0.3, 0.6) + 0.15 * wave;
    vec3 gold = vec3(0.95, 0.75, 0.3) * (1.0 - distance(v_texCoords.x, mouse.x));
    vec4 tex = texture2D(u_texture, v_texCoords);
    gl_FragColor = vec4(mix(sea, gold, horizon), 1.0) * tex * v_color;
}
