#!/usr/bin/env python3
"""Android steps of the Maven build (called by pom.xml in generate-sources).

1. Unpacks each AAR's classes.jar (copied to <build>/aars by maven-dependency-plugin)
   into <build>/classes, so that javac and the tests find the support library.
2. Pins every shipped resource to the id that R.java gives it (a generated values/public.xml),
   packages src/main/res with Debian's aapt into <build>/robolectric/resources.ap_ and writes
   com/android/tools/test_config.properties, which Robolectric reads.
"""
import io, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_aars(build):
    aars = os.path.join(build, 'aars')
    classes = os.path.join(build, 'classes')
    os.makedirs(classes, exist_ok=True)
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            if 'classes.jar' not in aar.namelist():
                continue
            with zipfile.ZipFile(io.BytesIO(aar.read('classes.jar'))) as jar:
                for entry in jar.namelist():
                    if entry.endswith('.class'):
                        jar.extract(entry, classes)


def read_r(path):
    """(type, name) -> id for every int constant of R.java."""
    ids, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public (?:static final|final static) int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'integer': 'integer', 'bool': 'bool', 'attr': 'attr'}


def shipped(res):
    """(type, R name, resource name) of every resource that res defines."""
    found = set()
    for folder in os.listdir(res):
        kind = folder.split('-')[0]
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            text = open(path, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
            if kind == 'values':
                for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|integer|bool|attr)\s+[^>]*?name="([^"]+)"', text):
                    found.add((VALUE_TAGS[tag], name.replace('.', '_'), name))
                for name in re.findall(r'<item\s+[^>]*?type="id"[^>]*?name="([^"]+)"|<item\s+[^>]*?name="([^"]+)"[^>]*?type="id"', text):
                    n = name[0] or name[1]
                    found.add(('id', n, n))
            else:
                n = f.split('.')[0]
                found.add((kind, n, n))
            for n in re.findall(r'@\+id/(\w+)', text):
                found.add(('id', n, n))
    return found


def main():
    base, build = sys.argv[1], sys.argv[2]
    unpack_aars(build)
    res = os.path.join(base, 'src/main/res')
    manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
    ids = read_r(os.path.join(base, 'src/main/java/com/travel/maintab/R.java'))
    merged = os.path.join(build, 'res-merged')
    shutil.rmtree(merged, ignore_errors=True)
    shutil.copytree(res, merged)
    lines, missing, layout_ids = [], [], []
    for kind, rname, name in sorted(shipped(res)):
        if kind == 'id':
            layout_ids.append('  <item type="id" name="%s" />' % name)
        if (kind, rname) in ids:
            lines.append('  <public type="%s" name="%s" id="0x%08x" />' % (kind, name, ids[(kind, rname)]))
        elif kind != 'id':
            missing.append('%s/%s' % (kind, name))
    if missing:
        sys.exit('resources that R.java has no id for: ' + ', '.join(missing))
    os.makedirs(os.path.join(merged, 'values'), exist_ok=True)
    with open(os.path.join(merged, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
    # aapt takes a public id only for an id that the values define
    with open(os.path.join(merged, 'values', 'public_ids.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(layout_ids))
    out_dir = os.path.join(build, 'robolectric')
    os.makedirs(out_dir, exist_ok=True)
    apk = os.path.join(out_dir, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest, '-S', merged, '-I', FRAMEWORK, '-F', apk]
    subprocess.run(cmd, check=True)
    config = os.path.join(build, 'classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as out:
        out.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.travel.maintab\n'
                  % (apk, manifest))


if __name__ == '__main__':
    main()
